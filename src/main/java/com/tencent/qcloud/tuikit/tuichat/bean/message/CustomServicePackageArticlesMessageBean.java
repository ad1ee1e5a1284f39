/*
 * Parses an article custom message's JSON into Bean with a picture, a title and a link. The
 * article title becomes the display string when one was parsed.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomServicePackageArticlesMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public String onGetDisplayString() {
        // Any missing level, or an empty title, falls back to the same fixed bracketed label that
        // onProcessMessage stores as the extra.
        if (bean!=null && bean.businessData!=null && !TextUtils.isEmpty(bean.businessData.article_title)) {
            return bean.businessData.article_title;
        }
        return "[推荐文章]";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String dataStr = new String(data);

        try {
            Gson gson = new Gson();
            // A syntax error leaves bean unchanged, and other exceptions are not caught here.
            bean = gson.fromJson(dataStr, Bean.class);
        } catch (JsonSyntaxException exception) {
        }
        setExtra("[推荐文章]");
    }
    public class Bean {
        public String message;
        public BusinessData businessData;
    }
    public class BusinessData {
        public String article_picture;
        public String article_title;
        public String article_link;
    }
}
