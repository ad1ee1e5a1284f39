package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for vivo push's notification JSON (a vendor SDK that no registry serves): a
 * notification to JSON and back; JSON it can't read gives null.
 */
public class NotificationJsonUtil {
    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("title", item.getTitle())
                    .put("content", item.getContent())
                    .put("msgId", item.getMsgId())
                    .put("noShowOnForeground", item.isNoShowOnForeground())
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTitle(object.optString("title", null));
            item.setContent(object.optString("content", null));
            item.setMsgId(object.optLong("msgId"));
            item.setNoShowOnForeground(object.optBoolean("noShowOnForeground"));
            return item;
        } catch (JSONException e) {
            return null;
        }
    }
}
