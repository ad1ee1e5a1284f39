/*
 * Holds a member list response whose data holds one entry per group user, with IM account, role,
 * rank, photo and an integer isAuth flag.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import java.util.List;

public class GroupUserListResponse {
    public static class GroupUserInfo {
        public String imAccount;
        public String jobRank;
        public String role;
        public int id;
        public String photo;
        public int isAuth;
        public String name;
    }

    /**
     * Field name data matches the response key; a missing key leaves it null.
     */
    public List<GroupUserInfo> data;
}
