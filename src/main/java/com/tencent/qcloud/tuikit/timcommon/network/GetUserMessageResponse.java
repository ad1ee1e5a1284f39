/*
 * Holds nested holders for a message-history response, where list carries server messages. Each
 * message has sender fields, a key, a timestamp and typed bodies. A body's content may hold text,
 * data, a Second count, a UUID, a URL or an image array.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import java.util.List;

public class GetUserMessageResponse {

    public static class ImageBean {
        public String URL;
        public int Type;
    }

    public static class MsgContent {
        public String Data;
        public String Text;
        public int Second;
        public String UUID;
        public String Url;
        public List<ImageBean> ImageInfoArray;
    }

    public static class MsgBody {
        public String MsgType;
        public MsgContent MsgContent;
    }

    public static class ServerMessage {
        public String FromFaceUrl;
        public String From_Account;
        public List<MsgBody> MsgBody;
        public String MsgKey;
        /**
         * Stored as an int, unlike the long timestamp in the contact response.
         */
        public int MsgTimeStamp;
    }

    public List<ServerMessage> list;
}
