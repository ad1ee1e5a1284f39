package com.vivo.push;

import android.content.Context;
import android.os.Build;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Stand-in for vivo's push client (a vendor SDK that no registry serves). There is no push service
 * here: a vivo phone is supported; after the initialisation (which needs the user's agreement)
 * turning the push on gives this run a registration id; before it, it fails.
 */
public class PushClient {
    private static PushClient sInstance;
    private boolean mInitialized;
    private String mRegId;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.isAgreePrivacyStatement()) {
            throw new VivoPushException("the privacy statement is not agreed");
        }
        mInitialized = true;
    }

    public void initialize() throws VivoPushException {
        initialize(new PushConfig.Builder().agreePrivacyStatement(true).build());
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!mInitialized) {
            listener.onStateChanged(101);
            return;
        }
        if (mRegId == null) {
            mRegId = UUID.randomUUID().toString().replace("-", "");
        }
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return mRegId;
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (mRegId == null) {
            listener.onFail(10001);
        } else {
            listener.onSuccess(mRegId);
        }
    }
}
