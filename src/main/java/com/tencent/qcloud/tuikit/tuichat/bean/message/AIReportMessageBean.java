/*
 * Turns a custom chat message holding a daily report into a bean the chat UI can show.
 * onProcessMessage decodes the custom element's bytes as JSON into AIReportMessage and then sets a
 * fixed extra label. getText and getLink read the parsed object and fall back when parsing was
 * skipped or failed. Replies that quote this message use CustomLinkReplyQuoteBean.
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

public class AIReportMessageBean extends TUIMessageBean {

    /**
     * Stays null when the payload is empty or fails to parse; getText and getLink both check for
     * that.
     */
    private AIReportMessage customHelloMessage;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {

        String data = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                customHelloMessage = gson.fromJson(data, AIReportMessage.class);
            } catch (Exception e) {
                // The failure is logged under the tag CustomLinkMessageBean and swallowed, so the
                // label below is still set.
                TUIChatLog.e("CustomLinkMessageBean", "exception e = " + e);
            }
        }
        // Runs whether or not parsing worked, so getText always has this label to fall back on.
        setExtra("[今日小结]");
    }

    public String getText() {
        if (customHelloMessage != null) {
            return customHelloMessage.message;
        }
        return getExtra();
    }

    /**
     * Returns an empty string, never null from this check, when there is no parsed object or no
     * businessData.
     */
    public String getLink(){
        if (customHelloMessage != null && customHelloMessage.businessData != null){
            return customHelloMessage.businessData.link;
        }
        return "";
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomLinkReplyQuoteBean.class;
    }

    @Override
    public String onGetDisplayString() {
        return "[今日小结]";
    }

    public class AIReportMessage implements Serializable {
        public String businessID = "CustomHealthTaskDailyReport";
        public String message = "";
        public BusinessData businessData;
    }

    public class BusinessData {

        public String link;

    }

}
