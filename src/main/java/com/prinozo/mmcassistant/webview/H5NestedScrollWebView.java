/*
 * Hosts a bridge-enabled web view inside a FrameLayout, recreating it on every non-empty loadPage
 * call and wiring JavaScript objects and an error listener onto it. A global layout listener,
 * registered by the two- and three-argument constructors, watches the visible window height to
 * detect the soft keyboard. It tells the page through the zzapp.notify handler whenever the
 * keyboard opens or closes. mActivity and mScanHelper are read when the view is built, so both
 * must be in place by the time loadPage builds it. The error callback fires at most once per
 * registration, on load errors or an HTTP error for the page URL itself.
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
import com.prinozo.mmcassistant.activity.main.ScanHelper;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.webview.js.DSBridgeWebGetNameSpaceApi;
import com.prinozo.mmcassistant.webview.js.DSWebviewJs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 嵌套滑动WebView容器
 */

public class H5NestedScrollWebView extends FrameLayout {
    /**
     * Replaced by a fresh instance on each non-empty loadPage and null until then, which the
     * keyboard listener checks before notifying.
     */
    public DsNestedScrollWebView mWebView;
    /**
     * Copied onto the JS object during initWebView, so it must be assigned before loadPage to
     * reach the page.
     */
    public ScanHelper mScanHelper;
    protected DSWebviewJs mDSWebviewJs;
    protected FragmentActivity mActivity;
    /**
     * URL from the last loadPage call, compared with HTTP-error request URLs so that failures of
     * sub-resources are ignored.
     */
    private String mUrl;

    /**
     * Remembers the last reported keyboard state so the page is notified only on a change, not on
     * every layout pass.
     */
    private boolean isKeyboardShowing;
    private OnErrorCallback mErrorCallback;

    /**
     * Skips init, so a view built this way gets neither the keyboard listener nor the white
     * background.
     */
    public H5NestedScrollWebView(Context context) {
        super(context);
    }

    public H5NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public H5NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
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

                        // Example: root height 2000 and visible bottom 1200 give 800, above the
                        // 300 threshold, so the keyboard counts as open. A 120-pixel navigation
                        // bar stays below the threshold and reads as closed.
                        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                            // keyboard is opened
                            if (!isKeyboardShowing) {
                                isKeyboardShowing = true;
                                try {
                                    // Sends {"type":2,"data":{"open":true}} as a JSON string
                                    // argument to the page's zzapp.notify handler.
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
        // Drops any previous web view so each load starts with a new instance and freshly
        // registered JS objects.
        if (mWebView != null) {
            removeView(mWebView);
            mWebView = null;
        }
        mWebView = new DsNestedScrollWebView(getContext());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 places the web view beneath any other children of this layout.
        addView(mWebView, 0, layoutParams);

        mWebView.addJavascriptObject(new DSBridgeWebGetNameSpaceApi(), null);
        // Must follow the assignment of mWebView, since the JS object is constructed with the
        // current web view and activity.
        initWebviewJs();
        mDSWebviewJs.mScanHelper = mScanHelper;
        // Exposed to the page under the zzapp namespace; the name-space API above is registered
        // with a null namespace.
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
                // The callback is cleared after firing, so later errors are silent until
                // setErrorCallback is called again.
                if (mErrorCallback != null) {
                    mErrorCallback.onError();
                    mErrorCallback = null;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                ZZLog.log("H5NestedScrollWebViewLog:onReceivedHttpError:" + request.getUrl() + ",error:" + errorResponse.getStatusCode());
                // Only an HTTP error on the main URL counts, compared ignoring case. For example,
                // a 404 for an image on the page is logged but does not fire the callback.
                if (String.valueOf(request.getUrl()).equalsIgnoreCase(mUrl)) {
                    if (mErrorCallback != null) {
                        mErrorCallback.onError();
                        mErrorCallback = null;
                    }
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

    public void setErrorCallback(OnErrorCallback callback) {
        mErrorCallback = callback;
    }

    public interface OnErrorCallback {
        void onError();
    }

    public void loadPage(String url, FragmentActivity activity) {
        mActivity = activity;
        mUrl = url;
        // A null or empty URL loads nothing but still overwrites mActivity and mUrl.
        if (!TextUtils.isEmpty(url)) {
            initWebView();
            ZZLog.log("H5NestedScrollWebViewLog:loadUrl:" + url);
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    protected void initWebviewJs() {
        mDSWebviewJs = new DSWebviewJs(mActivity, mWebView);
    }
}
