/*
 * Push command with code 4 that carries an arrived notification as a JSON string under the key
 * notification_v1. Writing serializes the held notification item to JSON. Reading parses that JSON
 * back into an item and stamps it with the command's message id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import com.vivo.push.CommandParams;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationJsonUtil;

public final class OnNotifyArrivedCommand extends BaseMessageCommand {
    private String notificationJson;
    protected InsideNotificationItem notificationItem;

    public OnNotifyArrivedCommand() {
        super(4);
    }

    @Override
    protected final void writeParams(CommandParams params) {
        super.writeParams(params);
        // Serializes the item at write time, so notificationJson also keeps a copy of what was
        // sent.
        this.notificationJson = NotificationJsonUtil.toJson(this.notificationItem);
        params.put("notification_v1", this.notificationJson);
    }

    @Override
    protected final void readParams(CommandParams params) {
        super.readParams(params);
        this.notificationJson = params.get("notification_v1");
        // Empty or absent JSON leaves notificationItem as it was, and a parse that yields null
        // skips setting the message id.
        if (!TextUtils.isEmpty(this.notificationJson)) {
            this.notificationItem = NotificationJsonUtil.fromJson(this.notificationJson);
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            if (insideNotificationItem != null) {
                insideNotificationItem.setMsgId(getMsgId());
            }
        }
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    /**
     * Prefers the stored JSON. Without it, the item is serialized on demand, and null is returned
     * when there is no item either.
     */
    public final String getNotificationContent() {
        if (TextUtils.isEmpty(this.notificationJson)) {
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            if (insideNotificationItem == null) {
                return null;
            }
            return NotificationJsonUtil.toJson(insideNotificationItem);
        }
        return this.notificationJson;
    }

    public final boolean isNoShowOnForeground() {
        InsideNotificationItem insideNotificationItem = this.notificationItem;
        // False whenever no item is held.
        return insideNotificationItem != null && insideNotificationItem.isNoShowOnForeground();
    }

    @Override
    public final String toString() {
        return "OnNotifyArrivedCommand";
    }
}
