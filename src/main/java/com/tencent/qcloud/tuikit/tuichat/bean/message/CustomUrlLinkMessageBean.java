/*
 * Parses a link custom message's JSON into Bean with a message and a URL, and uses the message
 * itself as the display string. Unlike the other beans here, it sets no extra text.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomUrlLinkMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public String onGetDisplayString() {
        // Gives an empty string rather than null when parsing failed or the JSON had no message.
        if (bean!=null && bean.message!=null ) {
            return bean.message;
        }
        return "";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String dataStr = new String(data);

        try {
            Gson gson = new Gson();
            bean = gson.fromJson(dataStr, Bean.class);
        } catch (JsonSyntaxException exception) {
        }
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
    }
    public class BusinessData {
        public String url;
    }
}
