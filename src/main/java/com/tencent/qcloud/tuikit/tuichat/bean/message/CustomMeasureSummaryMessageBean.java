/*
 * Parses the custom element's JSON into Bean, with a message and business data of ids, a title and
 * free-form family data. Malformed JSON leaves bean null. It shares its fixed label with
 * CustomMeasurementNotificationMessageBean, so both show the same text.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.Map;

public class CustomMeasureSummaryMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, CustomMeasureSummaryMessageBean.Bean.class);
        }catch (JsonSyntaxException e){

        }
        setExtra("[测量数据]");
    }

    @Override
    public String onGetDisplayString() {
        return "[测量数据]";
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
    }

    public class BusinessData{
        public int id;
        public int group_id;
        public String title;
        /**
         * Gson fills an Object-valued map with nested maps, lists, strings, booleans and Doubles,
         * so a value of 3 is read back as 3.0.
         */
        public Map<String, Object> family_data;
        public int user_id;
    }
}
