/*
 * Hosts a web page in a nested-scroll WebView from the smtt SDK, with a progress overlay, a retry
 * view and keyboard tracking around it. onCreateView picks the URL from the "url" argument, a
 * fixed fallback when there are no arguments, or a non-empty getPageUrl override. loadPage then
 * builds a fresh WebView through initWebView and createWebView and starts loading it.
 * WebViewClient callbacks hide the progress overlay and set mLoadFailed, which onResume reads to
 * choose between reloading and sending a type-1 "zzapp.notify" message to the page. A
 * global-layout listener sends type-2 messages carrying data.open when the keyboard opens or
 * closes.
 */
package com.prinozo.mmcassistant.activity;

import android.annotation.SuppressLint;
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
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.view.LoadFailedView;
import com.prinozo.mmcassistant.webview.DsNestedScrollWebView;
import com.prinozo.mmcassistant.webview.js.DSBridgeWebGetNameSpaceApi;
import com.prinozo.mmcassistant.webview.js.DSWebviewJs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses can change the page by overriding getPageUrl and the WebView type by overriding
 * createWebView.
 */
public class H5PageNestedScrollFragment extends Fragment {
    /**
     * Null when the "url" argument is missing; loadPage then does nothing but hide the retry view.
     */
    protected String mUrl;

    private FrameLayout mRootView;
    private FrameLayout mProgressDialog;
    /**
     * Every error callback sets this, and each load from onCreateView, the retry view or onResume
     * clears it first; if it is still true at resume, the page is reloaded.
     */
    private boolean mLoadFailed = true;
    /**
     * Only read in onResume, where true makes each resume reload the page even after a successful
     * load.
     */
    private boolean mResumeRefresh = false;
    private LoadFailedView mLoadFailedView;
    protected DsNestedScrollWebView mWebView;
    /**
     * Holds the last reported keyboard state, so each open or close reaches the page once rather
     * than on every layout pass.
     */
    private boolean isKeyboardShowing = false;
    /**
     * Kept in a field so onDestroyView can unregister this same instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ZZLog.log("H5PageFragment:onCreateView");
        View v = inflater.inflate(R.layout.fragment_h5_nestedscroll, container, false);
        mRootView = (FrameLayout) v;
        mProgressDialog = v.findViewById(R.id.dialog_progress_loading);
        Bundle bundle = getArguments();
        if(bundle != null){
            mUrl = bundle.getString("url");
        }else{
            mUrl = "https://www.baidu.com";
        }
        // A non-empty override wins over both the argument and the fallback; the base class
        // returns "", so by default the argument stands.
        String pageUrl = getPageUrl();
        if(!TextUtils.isEmpty(pageUrl)){
            mUrl = pageUrl;
        }
        ZZLog.log("H5PageFragment:onCreateView:"+mUrl);
        mLoadFailedView = v.findViewById(R.id.view_loadfailed);
        // Retry clears the failure flag before reloading, so a later onResume doesn't load the
        // page a second time.
        mLoadFailedView.setClickListener(() -> {
            mLoadFailedView.setVisibility(View.GONE);
            mLoadFailed = false;
            loadPage();
        });
        // The first load runs here rather than in onResume; clearing mLoadFailed first means the
        // first onResume sends the type-1 notify instead of loading again.
        mLoadFailedView.setVisibility(View.GONE);
        mLoadFailed = false;
        loadPage();
        // Registered after loadPage, so mWebView already exists on the first layout pass when the
        // URL was non-empty.
        keyboardRegister();
        return v;
    }

    private void keyboardRegister(){
        mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                // The root view's height covers the full window, while r.bottom stops at the top
                // of the keyboard. Example: height 2000 and r.bottom 1200 give 800, above the 300
                // threshold (15%), so the keyboard counts as open; r.bottom 1950 gives 50 and
                // counts as closed.
                int screenHeight = mRootView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > screenHeight * 0.15) {
                    // Keyboard is visible
                    if(!isKeyboardShowing){
                        isKeyboardShowing = true;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 2);
                            JSONObject data = new JSONObject();
                            data.put("open", true);
                            jsonObject.put("data", data);
                            // The listener can fire when no WebView exists (empty URL or after
                            // teardown); the message is then skipped, but the state flag still
                            // flips.
                            if(mWebView != null){
                                mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
                            }
                        } catch (JSONException e) {
                        }
                    }
                } else {
                    // Keyboard is not visible
                    if(isKeyboardShowing){
                        isKeyboardShowing = false;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 2);
                            JSONObject data = new JSONObject();
                            data.put("open", false);
                            jsonObject.put("data", data);
                            if(mWebView != null){
                                mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        };
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        ZZLog.log("H5PageFragment:onResume:" + mLoadFailed);
        // Three cases: a failed earlier load is retried, mResumeRefresh forces a reload, and
        // otherwise the current page just receives {"type":1}.
        if (mLoadFailed) {
            mLoadFailed = false;
            ZZLog.log("H5PageFragment:onResume:loadPage");
            loadPage();
        } else if (mResumeRefresh) {
            loadPage();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 1);
                if(mWebView != null){
                    mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mKeyboardListener != null) {
            // Removal runs on both the root view's observer and the window decor view's observer,
            // and the field is then cleared so a second call does nothing.
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            }
            mKeyboardListener = null;
        }
        if (mWebView != null) {
            // The WebView is detached before destroy and the field is nulled, so later callbacks
            // such as the keyboard listener see no view.
            mRootView.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    protected DSWebviewJs mDSWebviewJs;

    /**
     * Override hook that must assign both mWebView and mDSWebviewJs, since initWebView uses both
     * right after it returns.
     */
    protected void createWebView(){
        mWebView = new DsNestedScrollWebView(getContext());
        mDSWebviewJs = new DSWebviewJs(getActivity(), mWebView);
    }

    private void initWebView() {
        // Each load discards the previous WebView, so page state and registered JS objects never
        // carry over between loads.
        if (mWebView != null) {
            mRootView.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        createWebView();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the WebView beneath the layout's progress and retry views, so those
        // overlays still draw on top of it.
        mRootView.addView(mWebView, 0, layoutParams);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // The first object is registered with a null namespace and the second under "zzapp", so
        // page scripts reach the second one's methods through that prefix.
        mWebView.addJavascriptObject(new DSBridgeWebGetNameSpaceApi(), null);
        mWebView.addJavascriptObject(mDSWebviewJs, "zzapp");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressDialog.setVisibility(View.GONE);
                ZZLog.log("H5PageFragment:onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mLoadFailed = true;
                mProgressDialog.setVisibility(View.GONE);
                // When offline, any failed request, even a sub-resource, shows the retry view;
                // when online, only a main-frame failure does, so a broken image or script leaves
                // the page visible. Either way mLoadFailed is set, so the next onResume reloads.
                if (!checkInternetConnection()) {
                    showFailedView();
                } else if (request.isForMainFrame()) {
                    showFailedView();
                }
                ZZLog.log("H5PageFragment:onReceivedError:" + error.getErrorCode() + ";" + error.getDescription() + ";isForMainFrame:" + request.isForMainFrame());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                mLoadFailed = true;
                mProgressDialog.setVisibility(View.GONE);
                if (!checkInternetConnection()) {
                    showFailedView();
                } else if (request.isForMainFrame()) {
                    showFailedView();
                }
                ZZLog.log("H5PageFragment:onReceivedHttpError:" + request.getUrl() + "," + errorResponse.getStatusCode() + ";" + errorResponse.getReasonPhrase());
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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

    /**
     * Public so owners can force a reload; the progress overlay stays up until onPageFinished or
     * an error callback hides it.
     */
    public void loadPage() {
        hideFailedView();
        if (!TextUtils.isEmpty(mUrl)) {
            initWebView();
            ZZLog.log("H5PageFragment:loadUrl:" + mUrl);
            if(mWebView != null){
                mWebView.loadUrl(mUrl);
            }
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
     * Returns "" here, which keeps the URL chosen from the arguments.
     */
    protected String getPageUrl(){
        return "";
    }

    /**
     * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
     */
    private boolean checkInternetConnection() {
        // With no attached activity the connection is assumed present, so the error callbacks then
        // show the retry view only for main-frame failures.
        if (getActivity() != null) {
            // get Connectivity Manager object to check connection
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
            // Check for network connections
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            // A connection counts only when an active network exists and reports itself both
            // available and connected.
            if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                ZZLog.log("H5PageFragment:Internet Connection is available");
                return true;
            } else {
                ZZLog.log("H5PageFragment:Internet Connection Not Present");
                return false;
            }
        }
        return true;
    }
}
