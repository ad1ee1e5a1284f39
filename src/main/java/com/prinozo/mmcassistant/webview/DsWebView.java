/*
 * Sets up a DWebView subclass whose two constructors both run one settings routine. That routine
 * turns on JavaScript, file access, DOM storage, geolocation and zoom, and loads without cache;
 * the single-argument loadUrl passes straight to the parent.
 */
package com.prinozo.mmcassistant.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;

import java.util.Map;

import wendu.dsbridge.DWebView;

public class DsWebView extends DWebView {

    public DsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    /**
     * Runs after super(), so getSettings() refers to the already-built view. Later calls in this
     * method replace earlier ones, so the final layout algorithm is NORMAL, not SINGLE_COLUMN.
     */
    private void initWebViewSettings() {
        WebSettings webSettings = getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        // 开启 Geolocation 定位
        webSettings.setGeolocationEnabled(true);

        // LOAD_NO_CACHE makes every load go to the network instead of reusing cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /* 设置自适应分辨率屏幕*/
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setAllowUniversalAccessFromFileURLs(false);//注意安全问题
        webSettings.setSupportZoom(true);
        // Text zoom is a percentage; 100 renders text at the page's own size.
        webSettings.setTextZoom(100);
        webSettings.setBuiltInZoomControls(true);//设置支持缩放

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);
        }
        setClickable(true);
    }

    public DsWebView(Context context) {
        super(context);

        initWebViewSettings();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    // 带请求头的加载不做任何处理
    @Override
    public void loadUrl(String url, Map<String, String> header) {
    }

    private void loadUrlWithHttpDNS(String url) {
    }
}
