package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

/**
 * Stand-in for TUICore's login (no registry serves TUICore): logs the account in to the IM
 * stand-in (V2TIMManager) when an account and the user sig that the app's server handed out are
 * given, and answers on the main thread; logs out; sets the avatar of the profile; gives the
 * application's context to the kit's parts.
 */
public class TUILogin {
    private static String sUserId;
    private static int sSdkAppId;
    private static Context sAppContext;

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        sAppContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any non-empty user sig passes here without a server check. In the real login, the IM
            // service verifies the sig.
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
        sUserId = null;
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /** Sets the avatar of the logged-in account's profile. */
    public static void updateProfile(String faceUrl) {
        if (sUserId == null) {
            return;
        }
        V2TIMUserFullInfo info = new V2TIMUserFullInfo(sUserId);
        info.setFaceUrl(faceUrl);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** The application's context: the one of the login, or else the running application. */
    public static Context getAppContext() {
        if (sAppContext == null) {
            try {
                sAppContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return sAppContext;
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
