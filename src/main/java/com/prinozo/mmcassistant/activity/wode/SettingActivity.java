/*
 * Settings screen that wires each row to a destination: the account page, web pages for the
 * agreement, privacy policy, feedback and about, a version check, and logout. The version check
 * posts to check_version on the base URL chosen by GlobalUrl.ENV_INDEX. It hands the returned
 * update info to UpgradeChecker, which calls back with whether an upgrade is needed. Logout clears
 * the stored login values, signs out of the TUI login and opens the login flow.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.splash.UpgradeChecker;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.UpdateInfo;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.network.startup.StartupConfigHolder;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

/**
 * 系统设置界面
 */
public class SettingActivity extends BaseActivity {

    public static void jump(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);

        findViewById(R.id.ll_account).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent = new Intent(this, AccountActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.ll_user_agree).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The agreement, privacy and about links are read from
            // StartupConfigHolder.sInstance.pact at tap time, so that holder and its pact must be
            // set before these rows are tapped.
            WebViewActivity.jump(this, StartupConfigHolder.sInstance.pact.userAgreement, "用户使用协议", false);
        });
        findViewById(R.id.ll_privacy).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(this, StartupConfigHolder.sInstance.pact.privacyPolicy, "隐私保护协议", false);
        });
        findViewById(R.id.ll_feedback).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Feedback page URL is the H5 base from ServerUrl plus this path.
            WebViewActivity.jump(this, ServerUrl.getH5Url("/oc/coze"), "问题反馈与投诉建议", false);
        });
        findViewById(R.id.ll_update).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The base URL is picked per environment by indexing NEW_SERVICE_URLS with ENV_INDEX.
            ViseHttp.POST("/api/auth/system/check_version")
                    .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                    .request(new MyCallBack<BaseModel<UpdateInfo>>() {
                        @Override
                        public void onResponse(BaseModel<UpdateInfo> response) {
                            // UpgradeChecker decides whether to prompt. This screen only reports
                            // the no-upgrade answer, as a toast, and leaves the other case to
                            // UpgradeChecker.
                            UpgradeChecker.checkNeedUpgrade(SettingActivity.this, response.getData(), need -> {
                                if (!need) {
                                    ToastUtil.show("已经是最新版本");
                                }
                            });
                        }

                        @Override
                        public void onMyError(int errCode, String errMsg) {
                            // Every request error gets the same toast; errCode and errMsg are not
                            // shown.
                            ToastUtil.show("获取版本信息失败");
                        }
                    });
        });
        findViewById(R.id.ll_about).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(this, StartupConfigHolder.sInstance.pact.about, "关于智众", false);
        });

        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Clears the saved user id, both token values and the login flag before switching to
            // the login flow.
            SPUtils.put("user_id", 0);
            SPUtils.put("new_access_token", "");
            SPUtils.put("access_token", "");
            SPUtils.put("is_login", false);
            // The TUI logout result is ignored, and the login flow starts right after without
            // waiting for it.
            TUILogin.logout(new TUICallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
            LoginUtil.login(this);
            // The logout event is logged after the login flow has been started.
            LogTracker.log("logout");
        });

        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 4.8.8");

        ((TextView) findViewById(R.id.tv_version)).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // When ENV_INDEX is 2, tapping the version text does nothing. In any other environment
            // it shows a fixed stamp in a toast and runs the same version check as the update row.
            if (GlobalUrl.ENV_INDEX == 2) {
                return;
            }

            ToastUtil.show("202608311938");
            ViseHttp.POST("/api/auth/system/check_version")
                    .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                    .request(new MyCallBack<BaseModel<UpdateInfo>>() {
                        @Override
                        public void onResponse(BaseModel<UpdateInfo> response) {
                            UpgradeChecker.checkNeedUpgrade(SettingActivity.this, response.getData(), need -> {
                                if (!need) {
                                    ToastUtil.show("已经是最新版本");
                                }
                            });
                        }

                        @Override
                        public void onMyError(int errCode, String errMsg) {
                            ToastUtil.show("获取版本信息失败");
                        }
                    });
        });
    }


    /**
     * The base class uses this color resource for the status bar.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
