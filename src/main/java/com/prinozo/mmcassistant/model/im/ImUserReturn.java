package com.prinozo.mmcassistant.model.im;

/**
 * The IM account the server made for the user: the account and its signature to log in to IM
 * with, and the user's photo.
 */
public class ImUserReturn {

    private ImInfo im_info;
    private UserInfo user_info;

    public ImInfo getIm_info() {
        return im_info;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public static class ImInfo {
        /**
         * account and user_sig are used together to log in to IM, and a signature belongs to its
         * own account, so never mix them across answers.
         */
        private String account;
        private String user_sig;

        public String getAccount() {
            return account;
        }

        public String getUser_sig() {
            return user_sig;
        }
    }

    public static class UserInfo {
        private String photo;

        public String getPhoto() {
            return photo;
        }
    }
}
