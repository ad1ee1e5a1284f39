package com.prinozo.mmcassistant.push.impush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO push: the notification channel that its messages are posted to, and the registration id
 * that its registration gives, handed on as the push token.
 */
public class OPPOPushImpl implements ICallBackResultService {
    private static final String TAG = "IMLOG";

    public void createNotificationChannel(Context context) {
        // Notification channels exist only from Android 8 (API 26); older versions post without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with the same id adds no second channel, so this may run at
            // every start.
            NotificationChannel channel = new NotificationChannel("oppo_push", "消息通知", NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        Log.i(TAG, "oppo onRegister code:" + responseCode + " regId:" + registerID);
        // Only code 0 means the phone registered. The id is stored and handed to IM at once.
        if (responseCode == 0) {
            ThirdPushTokenMgr.getInstance().setThirdPushToken(registerID);
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }
    }
}
