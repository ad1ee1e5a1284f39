/*
 * Parses an article custom message whose JSON keeps image, link, source, title and type at the top
 * level rather than under businessData. It gives the message one fixed bracketed label for both
 * extra and display string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CustomTeachingArticlesMessageBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String dataStr = new String(data);

        try {
            Gson gson = new Gson();
            // On malformed JSON, bean keeps its previous value, which is null for a fresh
            // instance.
            bean = gson.fromJson(dataStr, Bean.class);
        } catch (JsonSyntaxException exception) {
        }
        setExtra("[推荐文章]");
    }

    @Override
    public String onGetDisplayString() {
        return "[推荐文章]";
    }

    public class Bean {
        public String articleImageStr;
        public String articleLink;
        public String articleSourceStr;
        public String articleTitleStr;
        public String articleTypeStr;
    }
}
