package com.prinozo.mmcassistant.webview;

import android.content.Context;
import android.util.AttributeSet;

import io.github.calnezo.nestedwebview.x5.X5CallBackClient;
import io.github.calnezo.nestedwebview.x5.X5ProxyWebViewClientExtension;

/**
 * The bridge web view for pages inside a scrolling screen (a tab under a collapsing header): a
 * DsWebView whose vertical drags go to the nested-scroll parent first, as NestedX5WebView does.
 */
public class DsNestedScrollWebView extends DsWebView {

    public DsNestedScrollWebView(Context context) {
        super(context);
        initNestedScroll();
    }

    public DsNestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScroll();
    }

    /**
     * Called from both constructors. One X5CallBackClient, built on the inner view and this,
     * serves as both the client extension's proxy and the callback client, so scroll events pass
     * through it.
     */
    private void initNestedScroll() {
        X5CallBackClient callBackClient = new X5CallBackClient(getView(), this);
        setWebViewClientExtension(new X5ProxyWebViewClientExtension(callBackClient));
        setWebViewCallbackClient(callBackClient);
    }
}
