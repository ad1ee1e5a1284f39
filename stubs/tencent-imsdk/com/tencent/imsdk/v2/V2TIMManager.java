package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's manager (no registry serves the version the app uses): the
 * logged-in account, the connection listeners, which hear of logins and logouts (TUILogin), and
 * the users' profiles in memory. Results come on the main thread.
 */
public class V2TIMManager {
    private static final V2TIMManager sInstance = new V2TIMManager();

    private final List<V2TIMSDKListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile String mLoginUser;
    private final Map<String, V2TIMUserFullInfo> mProfiles = new ConcurrentHashMap<>();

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

    /** Called by the logout of TUILogin: no account is online. */
    public void onLogout() {
        mLoginUser = null;
    }

    /** The profiles of the accounts; needs a login (error 6014 otherwise). */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mLoginUser == null) {
                callback.onError(6014, "not logged in");
                return;
            }
            List<V2TIMUserFullInfo> infos = new ArrayList<>();
            for (String userID : userIDList) {
                V2TIMUserFullInfo saved = mProfiles.get(userID);
                V2TIMUserFullInfo info = new V2TIMUserFullInfo(userID);
                info.setFaceUrl(saved != null ? saved.getFaceUrl() : null);
                infos.add(info);
            }
            callback.onSuccess(infos);
        });
    }

    /** Saves the profile of the logged-in account and tells the listeners. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mLoginUser == null) {
                callback.onError(6014, "not logged in");
                return;
            }
            V2TIMUserFullInfo saved = new V2TIMUserFullInfo(mLoginUser);
            saved.setFaceUrl(info.getFaceUrl());
            mProfiles.put(mLoginUser, saved);
            for (V2TIMSDKListener listener : mListeners) {
                listener.onSelfInfoUpdated(saved);
            }
            callback.onSuccess();
        });
    }
}
