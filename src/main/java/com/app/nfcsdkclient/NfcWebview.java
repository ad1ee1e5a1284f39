/*
 * Hosts one shared WebView that exposes the NfcUtil singleton to page script as "Android". On
 * request, it loads one of two bundled asset pages and makes a JSON string readable through
 * "MyBrowserAPI". getInstance builds the view once, and the constructor applies JavaScript and
 * viewport settings and registers the "Android" bridge. passingParametersToWeb later registers the
 * data bridge and then loads the page.
 */
package com.app.nfcsdkclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.nfcsdkclient.bean.UserBean;
import com.app.nfcsdkclient.util.NfcUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class NfcWebview extends WebView{

    private static NfcWebview instance;
    private UserBean userBean;

    /**
     * The view is built once on the application context of the first call's context; later calls
     * return the same view whatever context they pass.
     */
    public static synchronized NfcWebview getInstance(Context context) {
        if (instance == null) {
            instance = new NfcWebview(context.getApplicationContext());
        }
        return instance;
    }

    Context context;
    public NfcWebview(Context context) {
        super(context);
        // Stored before init runs, because init passes this context to NfcUtil.getInstance.
        this.context = context;
        init();
    }

    public void passingParametersToWeb(String jsonStr, boolean isAmplify) {

        // Posted to the main looper so callers on any thread can use it, since WebView calls
        // belong on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Registered before the load because an injected object only becomes visible to
                // script on the next page load; the page's getLocationData call returns the
                // captured jsonStr unchanged.
                NfcWebview.this.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public String getLocationData() {
                        return jsonStr;
                    }
                }, "MyBrowserAPI");

                // isAmplify picks nfc_amplify.html, otherwise nfc.html; each loadUrl is paired
                // with a VdsAgent.loadUrl on the same view and URL.
                if (isAmplify){
                    loadUrl("file:///android_asset/nfc_amplify.html");
                    VdsAgent.loadUrl((View) NfcWebview.this, "file:///android_asset/nfc_amplify.html");
                }else {
                    loadUrl("file:///android_asset/nfc.html");
                    VdsAgent.loadUrl((View) NfcWebview.this, "file:///android_asset/nfc.html");
                }
            }
        });
    }

    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        addJavascriptInterface(NfcUtil.getInstance(context), "Android");
    }
}
