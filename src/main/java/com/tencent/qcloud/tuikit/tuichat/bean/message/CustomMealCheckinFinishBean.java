/*
 * Parses the custom element's JSON into Bean, with a message and business data holding food
 * sources, a link and image URLs. A syntax error is swallowed and leaves bean null. The fixed
 * label is set as extra and used as the display string in every case.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.List;

public class CustomMealCheckinFinishBean extends TUIMessageBean {

    public Bean bean;

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            bean = g.fromJson(data, Bean.class);
        }catch (JsonSyntaxException e){

        }
        setExtra("[饮食打卡]");
    }

    @Override
    public String onGetDisplayString() {
        return "[饮食打卡]";
    }

    public class Bean {
        public String message;
        public BusinessData businessData;
    }

    public class BusinessData{
        /**
         * Typed as Integer, so an entry like 1.5 makes Gson throw JsonSyntaxException, caught
         * above, leaving the whole bean null.
         */
        public List<Integer> food_source;
        public String link;
        public List<String> images;
    }
}
