/*
 * Loads the authorisation page passed in by jump and inspects each navigation the WebView asks
 * about. Any address with a non-empty "code" query parameter is kept out of the page, and its code
 * is uploaded once through CeliangDataHelper. mUploading blocks a second upload while one is in
 * flight. Success ends the screen with RESULT_OK, and an error clears the flag so the next
 * redirect can retry. Back moves through the page's history before it leaves the screen.
 */
package com.prinozo.mmcassistant.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.measure.main.CeliangDataHelper;
import com.prinozo.mmcassistant.util.ToastUtil;

/**
 * The Wenlian (stomed) CGM platform's authorisation page. When the user agrees, the platform sends
 * the page on to an address carrying the authorisation "code"; that code is handed to the server,
 * and the screen closes with RESULT_OK so the device list refreshes.
 */
public class WenlianAuthWebViewActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Set when an upload starts and cleared only in onError, so repeated redirects carrying a code
     * start at most one upload at a time.
     */
    private boolean mUploading;

    /**
     * The caller's onActivityResult sees RESULT_OK for this requestCode only after the code upload
     * succeeds; leaving any other way finishes without setting a result.
     */
    public static void jump(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, WenlianAuthWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_web);
        initBackView();
        ((TextView) findViewById(R.id.textview_title)).setText("稳联CGM授权");
        String url = getIntent().getStringExtra("url");
        // If the screen closes here, mWebView is never assigned, which is why onBackPressed checks
        // it for null.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("授权地址获取失败");
            finish();
            return;
        }
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return onAuthRedirect(request.getUrl());
            }
        });
        mWebView.loadUrl(url);
    }

    /** Takes over the address that carries the code; any other address loads in the page. */
    private boolean onAuthRedirect(Uri uri) {
        // getQueryParameter throws on opaque URIs such as "mailto:x", so those count as having no
        // code and load normally.
        String code = uri.isHierarchical() ? uri.getQueryParameter("code") : null;
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // A second code redirect that arrives while an upload is pending is swallowed without
        // starting another upload.
        if (!mUploading) {
            mUploading = true;
            CeliangDataHelper.uploadStomedAuthCode(code, new CeliangDataHelper.Callback() {
                @Override
                public void onResult(Object dataObject) {
                    ToastUtil.show("授权成功");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(String errMsg) {
                    // The redirect was never loaded, so the page is still showing and the user can
                    // authorise again.
                    mUploading = false;
                    ToastUtil.show("授权失败，请重试");
                }
            });
        }
        // This returns true even when an upload is already running, so an address carrying a code
        // never opens in the page.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
