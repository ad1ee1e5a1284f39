/*
 * Auth state returned by CgmAuthInfo. The stomed and sisensing fields share the AuthPlatformInfo
 * shape, including its auth_url string.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class CgmAuthInfoResponse {
    public AuthPlatformInfo stomed;
    public AuthPlatformInfo sisensing;

    public static class AuthPlatformInfo {
        public boolean is_bind_device;
        public boolean is_auth;
        public String auth_url;
        public String latest_device_status;
    }
}
