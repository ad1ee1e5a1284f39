/*
 * Parses the custom element's JSON into Bean, with a message, business data and a list of options.
 * Malformed JSON is swallowed and leaves bean null. No extra is set, and the display string is the
 * parsed message, or empty when bean or its message is missing.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.List;

public class CustomFinishConsultationBoxMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, CustomFinishConsultationBoxMessageBean.Bean.class);
        }catch (JsonSyntaxException e){

        }
    }

    @Override
    public String onGetDisplayString() {
        if (bean != null && bean.message != null){
            return bean.message;
        }
        return "";
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
        /**
         * Null when the JSON has no option array; read type and value of each entry as strings.
         */
        public List<Option> option;
    }

    public class BusinessData {
        public int expire_in;
        /**
         * A String here, while the same key is an int in CustomConsultationRecordMessageBean.
         */
        public String service_performance_id;
        public boolean is_surplus_limit;
        public int surplus_num;
    }

    public class Option {
        public String type;
        public String value;
    }
}
