package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's manager (no registry serves the version the app uses): the
 * logged-in account and the connection listeners, which hear of logins and logouts
 * (TUILogin).
 */
public class V2TIMManager {
    private static final V2TIMManager sInstance = new V2TIMManager();

    private final List<V2TIMSDKListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile String mLoginUser;

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        mListeners.remove(listener);
    }

    /** The logged-in account, or null. */
    public String getLoginUser() {
        return mLoginUser;
    }

    /** Called by the login of TUILogin: the account is online now. */
    public void onLogin(String userID) {
        mLoginUser = userID;
        for (V2TIMSDKListener listener : mListeners) {
            listener.onConnectSuccess();
            listener.onSelfInfoUpdated(new V2TIMUserFullInfo(userID));
        }
    }
}
