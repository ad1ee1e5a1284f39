package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

/**
 * Stand-in for the old TUIKit's entry (a source module that was never published): the
 * application id and the connection listener of the init, and the login and logout of TUILogin.
 */
public class TUIKit {
    private static Context sContext;
    private static int sSdkAppId;

    /**
     * configs is ignored here, unlike the real init, which applies the kit's configs. This stub
     * starts no SDK either: it only keeps the context and app id and adds the listener.
     */
    public static void init(Context context, int sdkAppId, Object configs, V2TIMSDKListener listener) {
        sContext = context.getApplicationContext();
        sSdkAppId = sdkAppId;
        V2TIMManager.getInstance().addIMSDKListener(listener);
    }

    public static void login(String userId, String userSig, V2TIMCallback callback) {
        TUILogin.login(sContext != null ? sContext : TUILogin.getAppContext(), sSdkAppId, userId, userSig, new TUICallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    public static void logout(V2TIMCallback callback) {
        TUILogin.logout(new TUICallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    public static boolean isUserLogined() {
        return TUILogin.isUserLogined();
    }
}
