/*
 * Holds an access token string and a nested user record. The record has a name, a metabolise score
 * kept as a string, a visit URL and three yz_ strings for a token, a cookie key and a cookie
 * value. All fields are plain mutable state that starts null.
 */
package com.prinozo.mmcassistant.model;

public class UseInfo {

    /**
     * Stored exactly as given, with no check, and null until setAccess_token runs.
     */
    private String access_token;
    private UserinfoBean userinfo;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Null until setUserinfo runs, so a caller should check getUserinfo for null before reading
     * its fields.
     */
    public static class UserinfoBean {

        private String name;
        private String metabolise_score;
        private String visit_url;
        private String yz_access_token;
        /**
         * The cookie key and the cookie value are separate fields with no enforced link, so one
         * can be set without the other.
         */
        private String yz_cookie_key;
        private String yz_cookie_value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMetabolise_score() {
            return metabolise_score;
        }

        public void setMetabolise_score(String metabolise_score) {
            this.metabolise_score = metabolise_score;
        }

        public String getVisit_url() {
            return visit_url;
        }

        public void setVisit_url(String visit_url) {
            this.visit_url = visit_url;
        }

        public String getYz_access_token() {
            return yz_access_token;
        }

        public void setYz_access_token(String yz_access_token) {
            this.yz_access_token = yz_access_token;
        }

        public String getYz_cookie_key() {
            return yz_cookie_key;
        }

        public void setYz_cookie_key(String yz_cookie_key) {
            this.yz_cookie_key = yz_cookie_key;
        }

        public String getYz_cookie_value() {
            return yz_cookie_value;
        }

        public void setYz_cookie_value(String yz_cookie_value) {
            this.yz_cookie_value = yz_cookie_value;
        }
    }
}
