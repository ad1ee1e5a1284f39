/*
 * Result of UserService.relogin; unlike LoginResponse, auth here is a plain String, beside user_id
 * and session_key.
 */
package com.prinozo.mmcassistant.network.user;

public class ReLoginResponse {
    public int user_id;
    public String auth;
    public String session_key;
}
