package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

/**
 * Stand-in for TUICore's login (no registry serves TUICore): logs the account in to the IM
 * stand-in (V2TIMManager) when an account and the user sig that the app's server handed out are
 * given, and out again, and answers on the main thread.
 */
public class TUILogin {
    private static String sUserId;
    private static int sSdkAppId;

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
                if (callback != null) {
                    callback.onError(6017, "userID or userSig is empty");
                }
                return;
            }
            sUserId = userId;
            sSdkAppId = sdkAppId;
            V2TIMManager.getInstance().onLogin(userId);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static void logout(TUICallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sUserId = null;
            V2TIMManager.getInstance().onLogout();
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static String getLoginUser() {
        return sUserId;
    }

    public static boolean isUserLogined() {
        return sUserId != null;
    }

    public static int getSdkAppId() {
        return sSdkAppId;
    }
}
