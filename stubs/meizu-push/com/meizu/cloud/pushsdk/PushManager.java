package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Meizu's push manager (a vendor SDK that no registry serves). There is no push
 * service here: the registration is logged.
 */
public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MzPushManager", "register " + appId);
    }
}
