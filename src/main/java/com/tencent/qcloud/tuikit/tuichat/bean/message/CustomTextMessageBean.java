/*
 * Extracts the "message" string from a custom message's JSON payload and returns it from both
 * getText and onGetDisplayString.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;

public class CustomTextMessageBean extends TUIMessageBean {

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
            // The payload is read as a raw map. Syntax errors are ignored and a null map is
            // skipped, keeping the prior text, while a missing key leaves mMessage null.
            HashMap<String, String> mapper = gson.fromJson(dataStr, HashMap.class);
            if (mapper != null) {
                mMessage = mapper.get("message");
            }
        } catch (JsonSyntaxException ignore) {
        }
    }

}
