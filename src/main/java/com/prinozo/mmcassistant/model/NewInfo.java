package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The answer of a login or registration: the tokens of the new API (auth, with the user's id and
 * whether they were informed of the agreements) and of the old one (jalravo_auth), or the phone
 * numbers bound to the social account (bind_cells) to choose from.
 */
public class NewInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AuthBean auth;
        /**
         * Same AuthBean shape as auth, for the old API's token.
         */
        private AuthBean jalravo_auth;
        /**
         * When the reply offers bind_cells, the auth beans may be null; check before reading a
         * token.
         */
        public List<String> bind_cells;

        public AuthBean getAuth() {
            return auth;
        }

        public AuthBean getJalravo_auth() {
            return jalravo_auth;
        }
    }

    public static class AuthBean {
        private String access_token;
        /**
         * An int, so 0 when the reply has no user_id.
         */
        private int user_id;
        private AppUserBean app_user;

        public String getAccess_token() {
            return access_token;
        }

        public int getUser_id() {
            return user_id;
        }

        public AppUserBean getApp_user() {
            return app_user;
        }
    }

    public static class AppUserBean {
        /**
         * An int flag, 0 when absent.
         */
        private int is_informed;

        public int getIs_informed() {
            return is_informed;
        }
    }
}
