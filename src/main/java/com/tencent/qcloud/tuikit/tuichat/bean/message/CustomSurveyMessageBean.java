/*
 * Parses a survey custom message's JSON into Bean with its message and the survey's icon, link and
 * name. One fixed bracketed label is shown as both the extra and the display string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomSurveyMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String dataStr = new String(data);

        try {
            Gson gson = new Gson();
            // A syntax error is swallowed, leaving bean null on a fresh instance.
            bean = gson.fromJson(dataStr, Bean.class);
        } catch (JsonSyntaxException exception) {
        }
        setExtra("[问卷]");
    }

    @Override
    public String onGetDisplayString() {
        return "[问卷]";
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
    }
    public class BusinessData {
        public String icon;
        public String link;
        public String survey_name;
    }
}
