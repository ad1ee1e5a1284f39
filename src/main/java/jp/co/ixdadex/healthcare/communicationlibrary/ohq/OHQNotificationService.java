/*
 * Relays every notification the system posts to this listener as a local broadcast. The broadcast
 * has the action ACTION_NOTIFICATION_POSTED and carries the notification in the extra
 * "statusBarNotification". It is sent through the static context supplied by setContext; removals
 * and connection events are ignored.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class OHQNotificationService extends NotificationListenerService {
    /**
     * Shared by every instance; it must be set through setContext before notifications arrive.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onListenerConnected() {
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        try {
            final String NOTIFICATION_POSTED = "ACTION_NOTIFICATION_POSTED";
            Intent intent = new Intent( NOTIFICATION_POSTED );
            intent.putExtra("statusBarNotification", notification);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (NullPointerException npe) {
            DebugLog.w("[OHQ]", "OHQNotificationService", DebugLog.eLogKind.M, "NullPointerException");
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
    }

    public static void setContext( Context ctx ) {
        context = ctx;
    }
}
