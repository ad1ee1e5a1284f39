/*
 * Parses the custom element's JSON into Bean, which holds a message and a plan review timestamp. A
 * syntax error is swallowed, and an empty payload makes Gson return null, so in either case bean
 * stays null. The extra and the display string are both empty.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomAiPlanReviewReminderBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, Bean.class);
        }catch (JsonSyntaxException e){

        }
        setExtra("");
    }

    @Override
    public String onGetDisplayString() {
        return "";
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
    }

    public class BusinessData{
        /**
         * Stays 0 when the JSON has no such key.
         */
        public long plan_review_timestamp;
    }
}
