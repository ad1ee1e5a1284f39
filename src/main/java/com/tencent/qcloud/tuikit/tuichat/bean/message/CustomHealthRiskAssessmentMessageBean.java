/*
 * Parses the custom element's JSON into Bean, whose business data holds a URL, title and
 * description. A syntax error is swallowed and leaves bean null. The fixed label is set as extra
 * and used as the display string in every case.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomHealthRiskAssessmentMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, Bean.class);
        }catch (JsonSyntaxException e){

        }
        setExtra("[健康风险评估]");
    }

    @Override
    public String onGetDisplayString() {
        return "[健康风险评估]";
    }

    public class Bean {
        /**
         * Null when the JSON has no businessData object; check it before reading url.
         */
        public BusinessData businessData;
    }

    public class BusinessData{
        public String url;
        public String title;
        public String desc;
    }
}
