/*
 * Runs the SIM-based one-tap login through PhoneNumberAuthHelper and reports the outcome to one
 * caller-supplied LoginCallback. tryLogin stores the callback in static state, checks for a SIM
 * card, obtains the helper with a token listener, sets the SDK key, applies the auth page UI from
 * configUI and then requests a login token. A token result with code 600000 is exchanged through
 * LoginUtil.logInWithOneKey, while token failure, login failure and the custom "other phone
 * number" view each end the attempt. Every path that reports clears sCallback afterwards, so the
 * caller hears back at most once per attempt.
 */
package com.prinozo.mmcassistant.activity.login;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.nirvana.tools.core.AppUtils;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.startup.StartupConfigHolder;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.SystemUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.ZZLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLogin {
    private static final String SECRET_INFO = "YOUR_AUTH_SDK_SECRET";
    private static final String SECRET_INFO_STG = "YOUR_AUTH_SDK_SECRET_STG";
    private static final String SECRET_INFO_TEST = "YOUR_AUTH_SDK_SECRET_TEST";
    /**
     * Shared by tryLogin, configUI and all listeners; reassigned from getInstance on each
     * tryLogin.
     */
    private static PhoneNumberAuthHelper sPhoneNumberAuthHelper;
    /**
     * Holds the current attempt's callback; each reporting path invokes it and then sets it to
     * null, so later events from the same attempt are ignored, and a new tryLogin overwrites it.
     */
    private static OneKeyLogin.LoginCallback sCallback;

    public static void tryLogin(OneKeyLogin.LoginCallback callback) {
        ZZLog.log("OneKeyLogin:开始一键登录");
        sCallback = callback;
        // Without a SIM the attempt stops before the helper is created, and the error is posted to
        // the UI thread.
        if (!SystemUtil.hasSimCard(App.sApp)) {
            HandlerUtil.runOnUiThread(() -> {
                if (sCallback != null) {
                    sCallback.onError("请先安装sim卡");
                }
                sCallback = null;
            });
            return;
        }
        sPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(App.sApp, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                ZZLog.log("OneKeyLogin:获取token成功：");
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // onTokenSuccess can fire more than once per attempt: code 600001 only logs
                    // that the auth page opened, 600000 carries the token, and any other code is
                    // ignored.
                    if ("600001".equals(ret.getCode())) {
                        ZZLog.log("OneKeyLogin:唤起授权页成功：" + s);
                    }
                    if ("600000".equals(ret.getCode())) {
                        ZZLog.log("OneKeyLogin:获取token成功：");
                        // Both LoginUtil outcomes call sCallback on whatever thread LoginUtil
                        // calls back on, then close the auth page and detach the token listener.
                        LoginUtil.logInWithOneKey(ret.getToken(), new LoginUtil.ResultCallback() {
                            @Override
                            public void onSuccess() {
                                ZZLog.log("OneKeyLogin:login success");
                                if (sCallback != null) {
                                    sCallback.onSuccess();
                                    sCallback = null;
                                }
                                sPhoneNumberAuthHelper.quitLoginPage();
                                sPhoneNumberAuthHelper.setAuthListener(null);
                            }

                            @Override
                            public void onFailed(boolean userLogout) {
                                ZZLog.log("OneKeyLogin:login Failed");
                                if (sCallback != null) {
                                    if (userLogout) {
                                        sCallback.onError("用户已经注销");
                                    } else {
                                        // A failure that is not a logout reports an empty string,
                                        // so callers must handle an empty errorMsg.
                                        sCallback.onError("");
                                    }
                                    sCallback = null;
                                }
                                sPhoneNumberAuthHelper.quitLoginPage();
                                sPhoneNumberAuthHelper.setAuthListener(null);
                            }
                        });


                    }
                } catch (Exception e) {
                    // An exception while parsing or handling the result is printed and the attempt
                    // is not reported to the callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                ZZLog.log("OneKeyLogin:获取token失败：" + s);
                try {
                    HandlerUtil.runOnUiThread(() -> {
                        if (sCallback != null) {
                            sCallback.onError("一键登录失败");
                            sCallback = null;
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs outside the posted runnable, so the page closes and the listener detaches
                // on the listener's thread without waiting for the callback.
                sPhoneNumberAuthHelper.quitLoginPage();
                sPhoneNumberAuthHelper.setAuthListener(null);
            }
        });

        ZZLog.log("OneKeyLogin:set pro token");
        // The key and the UI config are both applied before the token request below, so the auth
        // page opens with the custom layout.
        sPhoneNumberAuthHelper.setAuthSDKInfo(SECRET_INFO);
        configUI();
        // 5000 is passed as the SDK's timeout argument for the token request.
        sPhoneNumberAuthHelper.getLoginToken(App.sApp, 5000);
    }


    /**
     * Wires the auth page: a click listener that only logs or toasts, one custom switch view that
     * ends the attempt, and the page layout and privacy text.
     */
    private static void configUI() {
        sPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                ZZLog.log("OneKeyLogin:click:" + jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    switch (code) {
                        case "700000"://点击返回按钮
                            ZZLog.log("OneKeyLogin:点击了授权页默认返回按钮");
                            break;
                        case "700001"://点击切换其他登录方式按钮|点击底部其它登录方式
                            ZZLog.log("OneKeyLogin:点击了授权页默认切换其他登录方式");
                            break;
                        case "700002"://点击登录按钮
                            // The toast appears when the user taps login without accepting the
                            // terms; the SDK's own login toast is hidden below.
                            if (!jsonObject.getBoolean("isChecked")) {
                                ToastUtil.show("同意服务条款才可以登录");
                            }
                            break;
                        case "700003"://checkbox check状态改变
                            ZZLog.log("OneKeyLogin:checkbox状态变为" + jsonObject.getBoolean("isChecked"));
                            break;
                        case "700004"://点击协议富文本文字
                            ZZLog.log("OneKeyLogin:点击协议，name: " +
                                    jsonObject.getString("name") + ", url: " + jsonObject.getString("url"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException jsonException) {
                    //不作处理
                }
            }
        });
        // Clears view registrations from any earlier configUI call before adding the switch view,
        // so repeated attempts don't leave earlier custom views registered.
        sPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        sPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        sPhoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView())
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    // Reports onSwitch on the UI thread and closes the page; this path leaves the
                    // token listener attached.
                    @Override
                    public void onClick(Context context) {
                        HandlerUtil.runOnUiThread(() -> {
                            if (sCallback != null) {
                                sCallback.onSwitch();
                                sCallback = null;
                            }
                        });
                        sPhoneNumberAuthHelper.quitLoginPage();
                    }
                }).build());
        // Android 8.0 (API 26) gets SCREEN_ORIENTATION_BEHIND; every other version is locked to
        // sensor portrait.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                ActivityInfo.SCREEN_ORIENTATION_BEHIND :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        sPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogBtnText("本机号码一键登录")
                .setNavHidden(true)
                .setLogoImgPath("logo")
                .setLogoHeight(88)
                .setLogoWidth(88)
                .setSloganOffsetY(210)
                .setNumFieldOffsetY(170)
                .setLogBtnOffsetY(290)
                .setAppPrivacyOne("《使用协议》", StartupConfigHolder.sInstance.pact.userAgreement)
                .setAppPrivacyTwo("《隐私协议》", StartupConfigHolder.sInstance.pact.privacyPolicy)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#FC9547"))
                .setCheckedImgDrawable(AppCompatResources.getDrawable(App.sApp, R.drawable.onekey_login_checkbox))
                .setPrivacyConectTexts(new String[]{",", "和"})
                .setLogBtnBackgroundDrawable(AppCompatResources.getDrawable(App.sApp, R.drawable.shape_fc9547_5))
                .setLogBtnMarginLeftAndRight(24)
                .setLogBtnHeight(48)
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)
                .setCheckboxHidden(false)
                .setPrivacyBefore("已阅读并同意")
                .setLightColor(true)
                .setWebNavTextSize(20)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(screenOrientation)
                .create());
    }

    /**
     * Builds a full-width, 48dp-high view with 24dp side margins and a 353dp top margin, converted
     * to pixels with dp2px; if setLogBtnOffsetY(290) or setLogBtnHeight(48) change, this margin
     * must still keep it below the login button.
     */
    private static View initSwitchView() {
        TextView textView = new TextView(App.sApp);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(App.sApp, 48f));
        layoutParams.setMargins(AppUtils.dp2px(App.sApp, 24f), AppUtils.dp2px(App.sApp, 353f), AppUtils.dp2px(App.sApp, 24f), 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setText("其他手机号码登录");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(AppCompatResources.getDrawable(App.sApp, R.drawable.shape_f8f8f8_5));
        return textView;
    }


    /**
     * At most one of these is called per attempt, and onError may receive an empty string.
     */
    public interface LoginCallback {
        void onSuccess();

        void onError(String errorMsg);

        void onSwitch();
    }
}
