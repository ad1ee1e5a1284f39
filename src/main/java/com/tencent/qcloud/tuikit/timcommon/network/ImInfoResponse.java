/*
 * Holds the payload of getImInfo: a user id and avatar, plus an IM account and its user signature.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class ImInfoResponse {
    public UserInfoBean user_info;
    public ImInfoBean im_info;

    public static class UserInfoBean {
        public String user_id;
        public String avatar;
    }

    public static class ImInfoBean {
        public String account;
        public String user_sig;
    }
}
