package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Stand-in for OPPO's (HeyTap) push manager (a vendor SDK that no registry serves). There is no
 * push service here: phones of the OPPO family are supported; a registration after the init, with
 * an app key and secret, gives this run a registration id; else it fails.
 */
public class HeytapPushManager {
    private static boolean sInitialized;
    private static String sRegisterId;

    public static void init(Context context, boolean debug) {
        sInitialized = true;
    }

    public static boolean isSupportPush(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("oneplus") || brand.equals("realme");
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (!sInitialized || appKey == null || appSecret == null) {
            callback.onRegister(-1, null);
            return;
        }
        if (sRegisterId == null) {
            sRegisterId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onRegister(0, sRegisterId);
    }

    public static void requestNotificationPermission() {
        // Only logs here; the real HeyTap SDK asks the user for notification permission.
        Log.i("HeytapPushManager", "requestNotificationPermission");
    }
}
