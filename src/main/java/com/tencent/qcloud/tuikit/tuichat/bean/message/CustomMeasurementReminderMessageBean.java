/*
 * Parses the custom element's JSON into Bean, with a message and business data of date, text,
 * icon, type and a department id. Malformed JSON is swallowed and leaves bean null. The fixed
 * label is set as extra and shown as the display string whatever the parse result.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomMeasurementReminderMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, CustomMeasurementReminderMessageBean.Bean.class);
        }catch (JsonSyntaxException e){

        }
        setExtra("[提醒]");
    }

    @Override
    public String onGetDisplayString() {
        return "[提醒]";
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
    }

    public class BusinessData{
        public String date;
        public String text;
        public String icon;
        public String type;
        /**
         * Stays 0 when the key is absent, since Gson leaves a missing int field at its default.
         */
        public int dept_id;
    }
}
