/*
 * Parses the custom element's JSON into Bean, whose business data describes a report by URL, date,
 * title, address, project, user id and workroom id. Malformed JSON is swallowed and leaves bean
 * null. The fixed label is set as extra and returned as the display string whatever the parse
 * result.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomHealthReportMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, Bean.class);
        }catch (JsonSyntaxException e){

        }
        setExtra("[健康报告]");
    }

    @Override
    public String onGetDisplayString() {
        return "[健康报告]";
    }

    public class Bean {
        public BusinessData businessData;
    }

    public class BusinessData{
        public String healthReportUrl;
        public String healthReportDate;
        public String healthReportTitle;
        public String healthReportAddr;
        public String healthReportProject;
        /**
         * Both ids are int, so a missing key gives 0, and a fractional number makes the whole
         * parse fail, leaving bean null.
         */
        public int healthReportUserId;
        public int healthReportWorkroomId;
    }
}
