/*
 * Account-cancellation screen. It loads an explanatory H5 page into a WebView, and its button
 * leads to a confirmation dialog. Confirming sends userLogout. When that succeeds, the stored
 * session keys are reset, the preferences are cleared and the login flow starts. When it fails, a
 * toast is shown and the stored session stays as it was. The page URL is taken from the host array
 * entry for the current GlobalUrl.ENV_INDEX, so it follows whichever environment is selected.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.databinding.ActivityCancelBinding;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.view.ConfirmDialog;

public class CancelActivity extends ModelActivity<ActivityCancelBinding> {
    private ConfirmDialog dialog;

    @Override
    public void initEventAndData() {

        // The WebView settings are applied before loadUrl so that they take effect for the first
        // page load.
        initSetting();
        String url = GlobalUrl.OLD_H5_HOSTS[GlobalUrl.ENV_INDEX] + "/app/log_off.html";
        binding.webView.loadUrl(url);
        // Passes the same URL to VdsAgent alongside the WebView load.
        VdsAgent.loadUrl((View) binding.webView, url);

        binding.btn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            writeOff();
        });
    }

    /**
     * Enables JavaScript and DOM storage for the page's scripts. Wide viewport together with
     * overview mode fits the page to the screen width, and zoom is allowed without showing
     * on-screen zoom buttons.
     */
    private void initSetting() {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }

        binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //把背景设置成透明色
        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        // The transparent background lets the activity layout show through the page, and hardware
        // layering is used for drawing.
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * The dialog is created on the first tap and reused after that, so its style and click
     * listener are set only once. That listener calls submit.
     */
    private void writeOff() {
        if (dialog == null) {
            dialog = new ConfirmDialog(CancelActivity.this);
            dialog.setStyle("确认注销账户吗？", "注销申请提交后，您的账号将无法使用，请慎重选择", "", "确认", "取消");
            dialog.setClicklistener(this::submit);
        }
        dialog.show();
    }

    private void submit() {
        UserService userService = RetrofitServiceManager.getInstance().create(UserService.class);
        // The request is sent while the session is still stored; the session is cleared and the
        // login screen opened only after the call succeeds.
        userService.userLogout()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // 清除用户会话缓存
                    SPUtils.put("user_id", 0);
                    // Resets the user id, both tokens and the login flag before clearing the
                    // preferences through SPUtils.clear.
                    SPUtils.put("new_access_token", "");
                    SPUtils.put("access_token", "");
                    SPUtils.put("is_login", false);
                    SPUtils.clear(this);

                    LoginUtil.login(this);
                }, throwable -> {
                    // On any failure the stored session is left untouched, so the user stays
                    // logged in.
                    Toast.makeText(this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_cancel;
    }
}
