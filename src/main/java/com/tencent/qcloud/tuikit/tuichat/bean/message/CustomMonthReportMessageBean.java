/*
 * Turns a custom chat message with a JSON payload into a report card. onProcessMessage decodes the
 * custom element's bytes, parses them with Gson into the nested CustomMonthReportMessage and
 * BusinessData shape, and stores a bracketed summary as the extra text. The getters then read that
 * parsed object. Each falls back to a fixed label or an empty string when parsing failed or a
 * field is missing, so they give parsed values only after onProcessMessage has run.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.io.Serializable;

public class CustomMonthReportMessageBean extends TUIMessageBean {

    /**
     * Parsed payload. It stays null when the data is empty or parsing throws, which sends every
     * getter to its fallback.
     */
    private CustomMonthReportMessage customHelloMessage;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        // Bytes are decoded with the platform default charset, and the emptiness check skips
        // parsing an empty payload.
        String dataStr = new String(data);

        if (!TextUtils.isEmpty(dataStr)) {
            try {
                customHelloMessage = new Gson().fromJson(dataStr, CustomMonthReportMessage.class);
            } catch (Exception e) {
                TUIChatLog.e("CustomLinkMessageBean", "exception e = " + e);
            }
        }

        // For desc "Week 4" the extra becomes "[Week 4]". A null object, missing business data or
        // an empty desc gives the fixed bracketed label instead.
        if (customHelloMessage != null && customHelloMessage.businessData != null
                && !TextUtils.isEmpty(customHelloMessage.businessData.desc)) {
            setExtra("[" + customHelloMessage.businessData.desc + "]");
        } else {
            setExtra("[健康月报]");
        }
    }

    public String getText() {
        if (customHelloMessage != null) {
            return customHelloMessage.message;
        }
        return getExtra();
    }

    public String getLink() {
        if (customHelloMessage != null && customHelloMessage.businessData != null) {
            return customHelloMessage.businessData.link;
        }
        return "";
    }

    public String getDesc() {
        if (customHelloMessage != null && customHelloMessage.businessData != null
                && !TextUtils.isEmpty(customHelloMessage.businessData.desc)) {
            return customHelloMessage.businessData.desc;
        }
        return "健康月报";
    }

    public String getTitle() {
        if (customHelloMessage != null && customHelloMessage.businessData != null
                && !TextUtils.isEmpty(customHelloMessage.businessData.title)) {
            return customHelloMessage.businessData.title;
        }
        return "健康月报";
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomLinkReplyQuoteBean.class;
    }

    public class CustomMonthReportMessage implements Serializable {
        public String businessID = "CustomHealthMonthlyReport";
        public String message = "";
        public BusinessData businessData;
    }
    public class BusinessData {
        public String link;
        public String desc;
        public String title;
    }

}
