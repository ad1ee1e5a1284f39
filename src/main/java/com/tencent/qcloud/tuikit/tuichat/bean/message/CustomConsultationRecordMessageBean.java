/*
 * Parses the custom element's JSON into Bean, holding a message plus a performance id, chief
 * complaint and quasi diagnosis. Malformed JSON is swallowed and leaves bean null. The fixed label
 * is set as extra and shown as the display string either way.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomConsultationRecordMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, Bean.class);
        }catch (JsonSyntaxException e){

        }
        setExtra("[问诊记录]");
    }

    @Override
    public String onGetDisplayString() {
        return "[问诊记录]";
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
    }

    public class BusinessData{
        /**
         * Declared int here, so Gson must find a whole number; a fractional value throws
         * JsonSyntaxException, which the catch swallows, leaving bean null.
         */
        public int service_performance_id;
        public String chief_complaint;
        public String quasi_diagnosis;

    }
}
