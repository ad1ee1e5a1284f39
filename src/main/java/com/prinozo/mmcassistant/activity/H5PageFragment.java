/*
 * Loads the URL from the "url" argument into a DsWebView that exposes a JavaScript bridge under
 * "zzapp". A progress overlay covers the page while it loads, and a retry view appears on failure.
 * Loading happens from onResume: mLoadFailed starts true so the first resume loads, and any
 * WebView error sets it again so the next resume reloads. Otherwise a resume only sends the page a
 * type-1 notice. A layout listener, attached while the root view is in a window, detects the soft
 * keyboard opening or closing and sends type-2 notices. Each resume also sets the floating consult
 * window's type from the URL.
 */
package com.prinozo.mmcassistant.activity;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.LoadFailedView;
import com.prinozo.mmcassistant.webview.DsWebView;
import com.prinozo.mmcassistant.webview.js.DSBridgeWebGetNameSpaceApi;
import com.prinozo.mmcassistant.webview.js.DSWebviewJs;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PageFragment extends Fragment {
    private View mRootView;
    private DsWebView mWebView;
    private String mUrl;
    private DSWebviewJs mDSWebviewJs;
    private FrameLayout mProgressDialog;
    private LoadFailedView mLoadFailedView;
    /**
     * When true, the next onResume loads the page. It is reset in onCreateView so that a recreated
     * view loads again.
     */
    private boolean mLoadFailed = true;
    /**
     * Read only in onResume. When true, every resume reloads the page instead of sending the
     * resume notice.
     */
    private boolean mResumeRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_h5, container, false);
        // A new view hierarchy needs a new web view reference, so initWebView looks it up again on
        // the next load.
        mWebView = null;
        mLoadFailed = true;
        mProgressDialog = (FrameLayout) mRootView.findViewById(R.id.dialog_progress_loading);

        Bundle args = this.getArguments();
        if (args != null) {
            mUrl = args.getString("url");
        } else {
            mUrl = "https://www.baidu.com";
        }

        mLoadFailedView = (LoadFailedView) mRootView.findViewById(R.id.view_loadfailed);
        mLoadFailedView.setClickListener(new LoadFailedView.ClickListener() {
            @Override
            public void onClick() {
                mLoadFailedView.setVisibility(View.GONE);
                // The flag is cleared before retrying. An error during this load sets it again, so
                // the following resume retries too.
                mLoadFailed = false;
                loadPage();
            }
        });
        mLoadFailedView.setVisibility(View.GONE);

        keyboardRegister();

        return mRootView;
    }

    /**
     * Holds the last reported keyboard state, so each open or close is sent once rather than on
     * every layout pass.
     */
    private boolean isKeyboardShowing = false;
    private void keyboardRegister() {
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                // Example: root height 2000 and visible bottom 1200 give a difference of 800,
                // which is above 300, so the keyboard counts as open. A 100-pixel navigation bar
                // stays below the threshold.
                int screenHeight = mRootView.getRootView()
                        .getHeight();
                int heightDifference = screenHeight-r.bottom;
                // a hidden area over 15% of the screen height is taken as the soft keyboard being open
                if(heightDifference>screenHeight*0.15){
                    if(!isKeyboardShowing){
                        isKeyboardShowing = true;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type",2);
                            JSONObject data = new JSONObject();
                            data.put("open",true);
                            jsonObject.put("data",data);
                            // Sends {"type":2,"data":{"open":true}}. If the web view is not
                            // created yet, nothing is sent, but the flag still changes.
                            if (mWebView != null)
                                mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
                        } catch (JSONException e) {
                        }
                    }
                }else{
                    if(isKeyboardShowing){
                        isKeyboardShowing = false;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type",2);
                            JSONObject data = new JSONObject();
                            data.put("open",false);
                            jsonObject.put("data",data);
                            if (mWebView != null)
                                mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        };
        // The listener is registered only while the root is attached, and removing it on detach
        // stops the tree observer from keeping it after the view leaves the window.
        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the first resume after view creation and any resume that follows a load error.
        if (mLoadFailed) {
            mLoadFailed = false;
            loadPage();
        } else if (mResumeRefresh) {
            loadPage();
        }else {
            // Tells the page it resumed with {"type":1}. Unlike the keyboard path, a JSON error
            // here is rethrown.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type",1);
                if (mWebView != null)
                    mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // Shop index pages set the floating window type to 7; every other URL sets -1.
        if(mUrl.contains("/shop/index")){
            FloatingConsultWindow.getInstance(App.sApp).setType(7);
        }else{
            FloatingConsultWindow.getInstance(App.sApp).setType(-1);
        }
    }

    private void initWebView() {
        // Setup runs once per view, and later loads reuse the same client and bridge objects.
        if (mWebView == null) {
            mWebView = (DsWebView) mRootView.findViewById(R.id.webView);
            // This bridge object is registered with a null namespace. The second one goes under
            // "zzapp", the namespace that the "zzapp.notify" calls target.
            mWebView.addJavascriptObject(new DSBridgeWebGetNameSpaceApi(), null);
            mDSWebviewJs = new DSWebviewJs(getActivity(), mWebView);
            mWebView.addJavascriptObject(mDSWebviewJs, "zzapp");

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mProgressDialog.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // When offline, the retry view always shows. When online, it shows only for
                    // main-frame failures, so a failing sub-resource such as an image does not
                    // cover the page. mLoadFailed is still set for any error, so the next resume
                    // reloads.
                    super.onReceivedError(view, request, error);
                    mLoadFailed = true;
                    mProgressDialog.setVisibility(View.GONE);
                    if (!checkInternetConnection()) {
                        showFailedView();
                    } else if (request.isForMainFrame()) {
                        showFailedView();
                    }
                    ZZLog.log("H5PageFragment:onReceivedError:" + error.getErrorCode()
                            + ";" + error.getDescription() +";isForMainFrame:"+request.isForMainFrame());
                }

                @Override
                public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                    // HTTP error statuses take the same path as network errors, including the
                    // main-frame check.
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                    mLoadFailed = true;
                    mProgressDialog.setVisibility(View.GONE);
                    if (!checkInternetConnection()) {
                        showFailedView();
                    } else if (webResourceRequest.isForMainFrame()) {
                        showFailedView();
                    }
                    ZZLog.log("H5PageFragment:onReceivedHttpError:" + webResourceRequest.getUrl()
                            + "," + webResourceResponse.getStatusCode() + ";" + webResourceResponse.getReasonPhrase());
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // This older callback carries no request, so it cannot tell main-frame errors
                    // apart and shows the retry view only when offline.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    mLoadFailed = true;
                    mProgressDialog.setVisibility(View.GONE);
                    if (!checkInternetConnection()) {
                        showFailedView();
                    }
                    ZZLog.log("H5PageFragment:onReceivedError old:" + errorCode + ";d:" + description);
                }
            });
        }
    }

    private void loadPage() {
        // The retry view is hidden first. With an empty URL nothing else happens, and neither the
        // web view nor the progress overlay is touched.
        hideFailedView();

        if (!TextUtils.isEmpty(mUrl)) {
            initWebView();
            ZZLog.log("H5PageFragment:loadUrl:" + mUrl);
            if (mWebView != null)
                mWebView.loadUrl(mUrl);
            // The overlay is hidden again by onPageFinished or by any of the error callbacks.
            mProgressDialog.setVisibility(View.VISIBLE);
        }

    }

    private void showFailedView() {
        mLoadFailedView.setVisibility(View.VISIBLE);
    }

    private void hideFailedView() {
        mLoadFailedView.setVisibility(View.GONE);
    }

    /**
     * Method checks if the internet connection is available
     *
     * @return true if Internet connection is Available else false
     */
    private boolean checkInternetConnection() {
        // Without an attached activity, this reports a connection. The error callbacks then rely
        // on the main-frame check alone, and the older callback shows nothing.
        if (getActivity() != null) {
            ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                ZZLog.log("H5PageFragment:Internet Connection is available");
                return true;
            } else {
                ZZLog.log("H5PageFragment:Internet Connection Not Present");
                return false;
            }
        } else {
            return true;
        }
    }
}
