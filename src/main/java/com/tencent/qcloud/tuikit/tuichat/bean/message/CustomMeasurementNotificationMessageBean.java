/*
 * Parses the custom element's JSON into Bean, with a message and business data of ids, a title, a
 * measure time, a metric type and an indicator map. A syntax error is swallowed and leaves bean
 * null. The fixed label, the same one CustomMeasureSummaryMessageBean uses, is set as extra and
 * returned as the display string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.Map;

public class CustomMeasurementNotificationMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, CustomMeasurementNotificationMessageBean.Bean.class);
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
        /**
         * Values arrive as Gson's generic types, with numbers as Double, so 120 becomes 120.0.
         */
        public Map<String, Object> indicator;
        public String title;
        public int group_id;
        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        public String measure_at;
        public int user_id;
        public String metric_type;
    }
}
