package com.prinozo.mmcassistant.webview.js;

import android.webkit.JavascriptInterface;

/**
 * Registered under the bridge's default namespace: the page asks which namespace the app's calls
 * are under ("zzapp", where DSWebviewJs is registered) before it calls them.
 */
public class DSBridgeWebGetNameSpaceApi {
    public static final String NAME_SPACE = "zzapp";

    @JavascriptInterface
    public String getNameSpace(Object msg) {
        // msg is unused. The answer is always "zzapp", so DSWebviewJs must be registered under
        // that namespace.
        return NAME_SPACE;
    }
}
