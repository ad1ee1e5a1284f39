package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun's one-tap number auth (com.mobile.auth.gatewayauth; no registry serves it).
 * There is no carrier to ask for the SIM's number and no auth page is shown: getLoginToken
 * answers at once, on the main looper, to the TokenResultListener.
 * - The number is the system property {@value #PHONE_PROPERTY}, which the run sets. With it the
 *   listener gets onTokenSuccess with code {@value TokenRet#CODE_SUCCESS} and the token
 *   "stand-in-onekey:" + number, which the stand-in server takes at
 *   POST /patient/login/oneClick/v1.0 {token} as a login by that number.
 * - Without it the listener gets onTokenFailed with code {@value TokenRet#CODE_NO_NUMBER}, and the
 *   app falls back to its SMS login.
 * The UI settings and custom views are kept but not shown.
 */
public class PhoneNumberAuthHelper {

    public static final String PHONE_PROPERTY = "mmc.onekey.phone";
    public static final String TOKEN_PREFIX = "stand-in-onekey:";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        // no XML views are registered in this stand-in
    }

    /** Answers on the main looper; the timeout has nothing to wait for. */
    public void getLoginToken(Context context, int timeoutMs) {
        String phone = System.getProperty(PHONE_PROPERTY);
        new Handler(Looper.getMainLooper()).post(() -> {
            TokenResultListener l = listener;
            if (l == null) {
                return;
            }
            if (phone == null || phone.isEmpty()) {
                Log.d("PhoneNumberAuthHelper", "no number set in " + PHONE_PROPERTY);
                l.onTokenFailed(new TokenRet(TokenRet.CODE_NO_NUMBER, "no phone number", null).toJson());
            } else {
                l.onTokenSuccess(new TokenRet(TokenRet.CODE_SUCCESS, "success", TOKEN_PREFIX + phone).toJson());
            }
        });
    }

    public void quitLoginPage() {
        // the auth page is never shown
    }
}
