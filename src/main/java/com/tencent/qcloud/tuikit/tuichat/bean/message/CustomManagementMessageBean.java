/*
 * Parses the custom element's JSON into Bean, with a top-level message and business data of link,
 * icon, message and name. Malformed JSON leaves bean null. The fixed label is set as extra and
 * returned as the display string either way.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomManagementMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, Bean.class);
        }catch (JsonSyntaxException e){

        }
        setExtra("[管理方案]");
    }

    @Override
    public String onGetDisplayString() {
        return "[管理方案]";
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
    }

    public class BusinessData{
        public String link;
        public String icon;
        /**
         * Separate from Bean.message; the two JSON keys are read independently and may differ.
         */
        public String message;
        public String name;
    }
}
