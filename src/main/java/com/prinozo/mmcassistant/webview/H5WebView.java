/*
 * Wraps a bridge-enabled DsWebView in a FrameLayout that builds a new web view and JS bindings on
 * every non-empty loadPage call. A layout listener, added by the two- and three-argument
 * constructors, measures how much of the root view the visible window leaves uncovered to detect
 * the soft keyboard. It reports each open or close to the page via the zzapp.notify handler. Load
 * and HTTP errors invoke the registered error callback once, after which it is cleared.
 */
package com.prinozo.mmcassistant.webview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.webview.js.DSBridgeWebGetNameSpaceApi;
import com.prinozo.mmcassistant.webview.js.DSWebviewJs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5Webview
 *
 */

public class H5WebView extends FrameLayout {
    /**
     * Null until the first non-empty loadPage; the keyboard listener skips notifying while it is
     * null.
     */
    public DsWebView mWebView;
    protected DSWebviewJs mDSWebviewJs;
    /**
     * Set by loadPage and passed to the JS object when the web view is built.
     */
    protected FragmentActivity mActivity;

    /**
     * Last reported keyboard state; it prevents repeating the same notification on each layout
     * pass.
     */
    private boolean isKeyboardShowing;
    private OnErrorCallback mErrorCallback;

    /**
     * Does not call init, so no keyboard listener is registered and the background stays at its
     * default.
     */
    public H5WebView(Context context) {
        super(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        keyboardRegister();
        setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    private void keyboardRegister() {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        getWindowVisibleDisplayFrame(r);
                        int screenHeight = getRootView().getHeight();

                        // r.bottom is the position above soft keypad or device button.
                        // if keypad is shown, the r.bottom is smaller than that before.
                        int keypadHeight = screenHeight - r.bottom;

                        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                            // keyboard is opened
                            if (!isKeyboardShowing) {
                                isKeyboardShowing = true;
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("type", 2);

                                    JSONObject dialogData = new JSONObject();
                                    dialogData.put("open", true);
                                    data.put("data", dialogData);

                                    if (mWebView != null) {
                                        mWebView.callHandler("zzapp.notify", new Object[]{data.toString()});
                                    }
                                } catch (JSONException e) {
                                    // 忽略
                                }
                            }
                        } else {
                            if (isKeyboardShowing) {
                                // Sends {"type":2,"data":{"open":false}} once when the keyboard
                                // goes away.
                                isKeyboardShowing = false;
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("type", 2);

                                    JSONObject dialogData = new JSONObject();
                                    dialogData.put("open", false);
                                    data.put("data", dialogData);
                                    if (mWebView != null) {
                                        mWebView.callHandler("zzapp.notify", new Object[]{data.toString()});
                                    }
                                } catch (JSONException e) {
                                    // 忽略
                                }
                            }
                        }
                    }
                });
    }

    private void initWebView() {
        // Removes the old view so bridge objects and page state are not kept across loads.
        if (mWebView != null) {
            removeView(mWebView);
            mWebView = null;
        }
        mWebView = new DsWebView(getContext());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWebView, 0, layoutParams);

        mWebView.addJavascriptObject(new DSBridgeWebGetNameSpaceApi(), null);
        // Runs after mWebView is assigned because the JS object is built from the current web view
        // and mActivity.
        initWebviewJs();
        // Registered under the zzapp namespace, alongside the name-space API registered with a
        // null namespace.
        mWebView.addJavascriptObject(mDSWebviewJs, "zzapp");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ZZLog.log("H5NestedScrollWebViewLog:onPageFinished:" + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                ZZLog.log("H5NestedScrollWebViewLog:onReceivedError");
                // Fires at most once per setErrorCallback, since the field is nulled right after.
                if (mErrorCallback != null) {
                    mErrorCallback.onError();
                    mErrorCallback = null;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                ZZLog.log("H5NestedScrollWebViewLog:onReceivedHttpError");
                // Unlike the nested-scroll container, any HTTP error triggers the callback,
                // including one for a sub-resource.
                if (mErrorCallback != null) {
                    mErrorCallback.onError();
                    mErrorCallback = null;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ZZLog.log("H5NestedScrollWebViewLog:onReceivedHttpError2");
                if (mErrorCallback != null) {
                    mErrorCallback.onError();
                    mErrorCallback = null;
                }
            }
        });
    }

    /**
     * Must be called again after each error to keep receiving them, because the web view client
     * clears the field after firing.
     */
    public void setErrorCallback(OnErrorCallback callback) {
        mErrorCallback = callback;
    }

    public interface OnErrorCallback {
        void onError();
    }

    public void loadPage(String url, FragmentActivity activity) {
        mActivity = activity;
        // An empty or null URL leaves the current web view untouched but still replaces mActivity.
        if (!TextUtils.isEmpty(url)) {
            initWebView();
            ZZLog.log("H5NestedScrollWebViewLog:loadUrl:" + url);
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Protected so a subclass can supply a different DSWebviewJs; it runs inside initWebView
     * before the object is registered.
     */
    protected void initWebviewJs() {
        mDSWebviewJs = new DSWebviewJs(mActivity, mWebView);
    }
}
