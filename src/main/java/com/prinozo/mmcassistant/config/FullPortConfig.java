/*
 * Sets up a portrait, full-screen phone-number login page for the auth SDK helper held in the
 * inherited mAuthHelper. configAuthPage first installs a click listener for the page's built-in
 * controls. It then clears any registered custom views and registers two new ones, picks a screen
 * orientation by API level, and finally builds and applies the UI config. The listener and both
 * custom views close the page through the same helper, and the back-button case also finishes the
 * inherited mActivity.
 */
package com.prinozo.mmcassistant.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class FullPortConfig extends BaseUIConfig {
    private final String TAG = "全屏竖屏样式";

    public FullPortConfig(Activity activity, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        super(activity, phoneNumberAuthHelper);
    }

    @Override
    public void configAuthPage() {
        // Each built-in control click arrives as a code plus a JSON string, and the string is
        // parsed once up front. A malformed payload, or a missing isChecked, name or url key in
        // the cases that read one, jumps to the catch and the click gets no further handling.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    switch (code) {
                        case "700001":
                            Log.e(TAG, "点击了授权页默认切换其他登录方式");
                            break;
                        case "700003":
                            Log.e(TAG, "checkbox状态变为" + jsonObject.getBoolean("isChecked"));
                            break;
                        case "700002":

                            // Shows the toast only when the payload's isChecked flag is false; a
                            // true value falls through with no action.
                            if (!jsonObject.getBoolean("isChecked")){
                                ToastUtil.getInstance().showToast(R.string.custom_toast);
                            }
                            break;
                        case "700004":
                            Log.e(TAG, "点击协议，name: " + jsonObject.getString("name") + ", url: " + jsonObject.getString("url"));
                            break;
                        case "700000":
                            Log.e(TAG, "点击了授权页默认返回按钮");
                            // This is the one case that closes both the SDK login page and the
                            // host activity.
                            mAuthHelper.quitLoginPage();
                            mActivity.finish();

                            break;
                        default:
                            break;

                    }
                } catch (JSONException exception) {

                }
            }
        });

        // Clears earlier XML and view registrations before adding new ones, so a repeated call to
        // configAuthPage does not register the two custom views twice.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Registers the custom view under key "switch_msg" in the page body. Tapping it shows a
        // toast and quits the login page but, unlike the back-button case, leaves mActivity open.
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(350))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        ToastUtil.getInstance().showToast("切换到其他登录方式");
                        mAuthHelper.quitLoginPage();
                    }
                }).build());


        // 自定义关闭按钮
        mAuthHelper.addAuthRegistViewConfig("iv_close", new AuthRegisterViewConfig.Builder()
                .setView(initCloseView(25))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // Closes only the SDK login page; the host activity is not finished here.
                        mAuthHelper.quitLoginPage();
                    }
                }).build());

        // The check is an equality test, so only API 26 gets SCREEN_ORIENTATION_BEHIND, which
        // follows the activity underneath. Every other level, lower or higher, gets sensor-driven
        // portrait.
        int android80AndAbove;
        // 26为8.0系统：朝向跟随背景页，其他系统：自动竖屏
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            android80AndAbove = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            android80AndAbove = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;  // 自动竖屏
        }
        //授权页面配置
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setLogBtnText("本机号码一键登录")
                .setNavHidden(true)
                .setLogoImgPath("login_logo")
                .setLogoHeight(70)
                .setLogoWidth(70)
                .setSloganOffsetY(230)
                .setNumFieldOffsetY(170)
                .setAppPrivacyOne("《用户使用协议》", GlobalUrl.OLD_H5_HOSTS[GlobalUrl.ENV_INDEX] + "/mmc/consent_form.html")
                .setAppPrivacyColor(0xFF888888, 0xFF52A2F6)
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
                .setScreenOrientation(android80AndAbove);
        // The builder chain links the user agreement to the host in GlobalUrl.OLD_H5_HOSTS picked
        // by GlobalUrl.ENV_INDEX, so the agreement URL changes with that index. It also carries
        // the orientation chosen above, and it reaches the helper only here, after both custom
        // views are registered.
        mAuthHelper.setAuthUIConfig(builder.create());
    }
}
