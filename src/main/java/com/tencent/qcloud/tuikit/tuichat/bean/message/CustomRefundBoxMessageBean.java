/*
 * Parses a refund notice custom message's JSON into Bean, which holds a business id, a message and
 * a list of type/value options. It always labels the message with one fixed bracketed text for
 * previews.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.List;

public class CustomRefundBoxMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String dataStr = new String(data);

        try {
            Gson gson = new Gson();
            // On malformed JSON, bean keeps its previous value, which is null for a fresh
            // instance. The label below is set whatever the parse result.
            bean = gson.fromJson(dataStr, Bean.class);
        } catch (JsonSyntaxException exception) {
        }
        setExtra("[退款通知]");
    }

    @Override
    public String onGetDisplayString() {
        return "[退款通知]";
    }

    public class Bean {
        public BusinessData businessData;
        public String message;
        public List<Option> option;
    }
    public class BusinessData {
        public String service_performance_id;
    }
    public class Option {
        public String type;
        public String value;
    }
}
