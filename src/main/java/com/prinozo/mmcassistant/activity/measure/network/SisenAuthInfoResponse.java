/*
 * Two auth flags, the same pair that CgmAuthInfoResponse.AuthPlatformInfo carries.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class SisenAuthInfoResponse {
    //是否绑定设备，有设备
    public boolean is_bind_device;
    //是否授权
    public boolean is_auth;

}
