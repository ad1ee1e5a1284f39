package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for Honor's push client (a vendor SDK that no registry serves). There is no push
 * service here: an Honor phone is supported, the token is made once per run
 * and asking for it before the init fails.
 */
public class HonorPushClient {
    private static final HonorPushClient sInstance = new HonorPushClient();
    private boolean mInitialized;
    private String mToken;

    public static HonorPushClient getInstance() {
        return sInstance;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInitToken) {
        mInitialized = true;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (!mInitialized) {
            callback.onFailure(8001002, "not initialized");
            return;
        }
        if (mToken == null) {
            mToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(mToken);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        callback.onSuccess(null);
    }
}
