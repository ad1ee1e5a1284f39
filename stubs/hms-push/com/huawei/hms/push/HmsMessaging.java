package com.huawei.hms.push;

import android.content.Context;
import android.util.Log;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei's push messaging (HMS Core, which no registry serves): turning the push on
 * is logged and succeeds.
 */
public class HmsMessaging {
    private static HmsMessaging sInstance;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsMessaging();
        }
        return sInstance;
    }

    public Task<Void> turnOnPush() {
        Log.i("HmsMessaging", "turnOnPush");
        return new Task<>(null, null);
    }
}
