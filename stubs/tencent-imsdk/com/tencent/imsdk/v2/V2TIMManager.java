package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's manager (no registry serves the version the app uses): the
 * logged-in account, its profile, the connection listeners, and the conversation, message and
 * offline push managers. The messages live in IMCloud, the stand-in of the service; the SDK
 * answers on the main thread, as the real one does.
 */
public class V2TIMManager {
    private static final V2TIMManager sInstance = new V2TIMManager();

    private final List<V2TIMSDKListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile String mLoginUser;

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.sInstance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.sInstance;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return V2TIMOfflinePushManager.sInstance;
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
            V2TIMUserFullInfo info = IMCloud.profile(userID);
            listener.onSelfInfoUpdated(info != null ? info : new V2TIMUserFullInfo(userID));
        }
        V2TIMConversationManager.sInstance.notifyChanged(IMCloud.conversations(userID));
    }

    public void logout(V2TIMCallback callback) {
        mLoginUser = null;
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** The profiles of the accounts; needs a login (error 6014 otherwise). */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (mLoginUser == null) {
            post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String userID : userIDList) {
            V2TIMUserFullInfo info = IMCloud.profile(userID);
            list.add(info != null ? info : new V2TIMUserFullInfo(userID));
        }
        post(() -> callback.onSuccess(list));
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = mLoginUser;
        if (user == null) {
            post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        IMCloud.setProfile(user, info.getNickName(), info.getFaceUrl());
        post(() -> {
            for (V2TIMSDKListener listener : mListeners) {
                listener.onSelfInfoUpdated(IMCloud.profile(user));
            }
            callback.onSuccess();
        });
    }

    /** Called by IMCloud for each message sent: the logged-in account hears of its own. */
    void onMessage(V2TIMMessage message) {
        String user = mLoginUser;
        if (user == null || !IMCloud.involves(user, message)) {
            return;
        }
        if (!message.isSelf()) {
            V2TIMMessageManager.sInstance.notifyReceived(message);
        }
        List<V2TIMConversation> changed = new ArrayList<>();
        changed.add(IMCloud.conversation(user, IMCloud.conversationID(user, message)));
        V2TIMConversationManager.sInstance.notifyChanged(changed);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
