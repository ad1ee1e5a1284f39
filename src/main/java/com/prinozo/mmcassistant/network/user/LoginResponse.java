/*
 * Result shared by the login, loginWithPass and userOneKeyLogin calls in UserService. Auth holds
 * the access token, its type, expires_in, the user id and a nested App_user; Jalravo_Auth holds
 * only a separate access_token.
 */
package com.prinozo.mmcassistant.network.user;

public class LoginResponse {
    public Auth auth;
    public Jalravo_Auth jalravo_auth;

    public static class Jalravo_Auth {
        public String access_token;
    }

    public static class Auth {
        public String access_token;
        public String token_type;
        public int expires_in;
        public int user_id;
        public App_user app_user;
    }

    public static class App_user {
        public String first_opened_at;
        public int is_informed;
    }
}
