/*
 * Keeps one shared WebView, built on the application context, that shows the bundled NFC pages
 * with JavaScript on and the NfcUtil instance exposed to the page as Android.
 * passingParametersToWeb moves to the main thread, exposes the given JSON string to the page as
 * MyBrowserAPI.getLocationData, and then loads either the amplify page or the HTML_URL page.
 */
package com.app.nfcsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.nfcsdk.bean.User;
import com.app.nfcsdk.constant.Constant;
import com.app.nfcsdk.util.NfcUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class NfcWebview extends WebView {

    /**
     * The view is built once on the application context of the first Context passed to
     * getInstance; later calls return the same view.
     */
    private static NfcWebview instance;

    /**
     * Synchronized so that two threads making the first call at the same time still create only
     * one view.
     */
    public static synchronized NfcWebview getInstance(Context mContext) {
        if (null == instance) {
            instance = new NfcWebview(mContext.getApplicationContext());
        }
        return instance;
    }
    Context context;

    private User user;
    public NfcWebview(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void passingParametersToWeb(String jsonStr, boolean isAmplify) {
        // WebView methods must run on the main thread, so the work is posted to the main looper
        // and callers may use any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The interface is added before loadUrl because an injected object only becomes
                // visible to JavaScript once the next page loads; each call registers a new object
                // under the same name.
                addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public String getLocationData() {
                        return jsonStr;
                    }
                }, "MyBrowserAPI");

                if (isAmplify) {
                    String fileURL = "file:///android_asset/nfc_amplify.html";
                    NfcWebview.this.loadUrl(fileURL);
                    VdsAgent.loadUrl(NfcWebview.this, fileURL);
                } else {
                    String fileURL = Constant.HTML_URL;
                    NfcWebview.this.loadUrl(fileURL);
                    VdsAgent.loadUrl(NfcWebview.this, fileURL);
                }
            }
        });
    }

    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The page reaches NfcUtil's JavaScript methods under the name Android for as long as this
        // view lives.
        addJavascriptInterface(NfcUtil.getInstance(context), "Android");
    }
}
