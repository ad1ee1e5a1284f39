/*
 * Holds nested field holders for a contact-list response. Each entry in items pairs a user profile
 * with pin state, unread count, peer read time and a last message. The last message's body is a
 * list of typed parts with description and text. Field names keep the response's own spelling,
 * including capitalised keys, so a name-based JSON mapper can fill them.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import java.util.List;

public class GetUserContactResponse {
    public static class UserProfile {
        public String photo;
        public int auth_v;
        public String id;
        public String name;
    }

    public static class MsgContent {
        public String Desc;
        public String Text;
    }

    public static class MsgBody {
        public String MsgType;
        public MsgContent MsgContent;
    }

    public static class LastMessage {
        public List<MsgBody> MsgBody;
        public long MsgTimeStamp;
    }

    public static class ContactInfo {
        public UserProfile zzUserInfo;
        public boolean isPinned;
        public String type;
        public int unreadCount;
        public LastMessage lastMessage;
        public long peerReadTime;
    }

    /**
     * Null if the response has no items key, so callers check it before iterating.
     */
    public List<ContactInfo> items;
}
