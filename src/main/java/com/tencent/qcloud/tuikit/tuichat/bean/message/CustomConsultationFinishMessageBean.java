/*
 * Reads only the message key of the custom element's JSON through a raw HashMap, and serves that
 * text as both getText and the display string. Unlike its siblings it sets no extra.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;

public class CustomConsultationFinishMessageBean extends TUIMessageBean {

    /**
     * Keeps the empty default only if parsing fails; a JSON object without a message key makes it
     * null, since map.get returns null.
     */
    private String mMessage = "";

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try{
            Gson g = new Gson();
            HashMap<String, Object> map = g.fromJson(data, HashMap.class);
            if (map != null){
                 mMessage = (String) map.get("message");
            }
        }catch (JsonSyntaxException e){

        }
    }

    public String getText() {
        return mMessage;
    }

    @Override
    public String onGetDisplayString() {
        return mMessage;
    }
}
