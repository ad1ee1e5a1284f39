package com.prinozo.mmcassistant.push.impush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.tuichat.bean.OfflineMessageBean;

/**
 * Reads the IM message that an offline push notification opened the app with: the notification's
 * "ext" extra holds the JSON of the message under "entity".
 */
public class OfflineMessageDispatcher {

    /** The message, or null when the intent came from no IM push. */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        // A null intent, no extras, or an empty ext all give null.
        Bundle extras = intent != null ? intent.getExtras() : null;
        String ext = extras != null ? extras.getString("ext") : null;
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        JsonObject json = new Gson().fromJson(ext, JsonObject.class);
        if (json == null || !json.has("entity")) {
            return null;
        }
        OfflineMessageBean bean = new Gson().fromJson(json.get("entity"), OfflineMessageBean.class);
        // A message without a sender counts as none, and the caller gets null, as for an intent
        // that did not come from an IM push.
        return bean != null && !TextUtils.isEmpty(bean.sender) ? bean : null;
    }
}
