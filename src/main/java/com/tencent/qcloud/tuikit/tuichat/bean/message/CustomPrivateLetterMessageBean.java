/*
 * Reads the "message" value from a custom message's JSON payload and exposes it both as the text
 * and as the display string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;

public class CustomPrivateLetterMessageBean extends TUIMessageBean {

    private String mMessage = "";

    public String getText() {
        return mMessage;
    }

    @Override
    public String onGetDisplayString() {
        return mMessage;
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String dataStr = new String(data);

        try {
            Gson gson = new Gson();
            // Malformed JSON is swallowed and a null result from Gson is skipped, both keeping
            // mMessage's previous value. A payload without a "message" key sets it to null.
            HashMap<String, String> mapper = gson.fromJson(dataStr, HashMap.class);
            if (mapper != null) {
                mMessage = mapper.get("message");
            }
        } catch (JsonSyntaxException ignore) {
        }
    }

}
