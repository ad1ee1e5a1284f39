/*
 * Parses a video custom message's JSON into Bean holding a play URL and a poster. One fixed
 * bracketed text serves as both extra and display string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomVideoMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String dataStr = new String(data);

        try {
            Gson gson = new Gson();
            // A malformed payload is swallowed, so bean may be null or lack businessData.
            bean = gson.fromJson(dataStr, Bean.class);
        } catch (JsonSyntaxException exception) {
        }
        setExtra("[视频]");
    }

    @Override
    public String onGetDisplayString() {
        return "[视频]";
    }

    public class Bean {
        public BusinessData businessData;
    }
    public class BusinessData {
        public String playUrl;
        public String poster;
    }

}
