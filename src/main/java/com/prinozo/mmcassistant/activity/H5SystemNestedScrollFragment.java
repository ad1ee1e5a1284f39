/*
 * Runs the same page shell on the platform WebView, through the dsbridge DSystemWebView, instead
 * of the smtt one. onCreateView resolves the URL from the "url" argument, a fallback, or a
 * non-empty getPageUrl override, then calls loadPage. Each loadPage replaces the WebView with a
 * new one from createWebView, sets it up in initWebView and shows the loading overlay until a
 * callback hides it. Error callbacks mark mLoadFailed, and onResume uses that flag to reload or to
 * send a type-1 "zzapp.notify" to the page. A layout listener reports keyboard open and close to
 * the page as type-2 messages.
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.view.LoadFailedView;
import com.prinozo.mmcassistant.webview.js.DSBridgeWebGetNameSpaceApi;
import com.prinozo.mmcassistant.webview.js.DSWebviewJs;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DSystemWebView;

/**
 * Override getPageUrl to fix the page, or createWebView to supply another DSystemWebView and JS
 * object pair.
 */
public class H5SystemNestedScrollFragment extends Fragment {
    /**
     * Stays null if the arguments lack "url", in which case loadPage creates no WebView.
     */
    protected String mUrl;

    private FrameLayout mRootView;
    private FrameLayout mProgressDialog;
    /**
     * Starts true but onCreateView clears it before the first load; any error callback sets it
     * again, so the next resume triggers a reload.
     */
    private boolean mLoadFailed = true;
    /**
     * Read only in onResume; when true, every resume after a good load reloads the page as well.
     */
    private boolean mResumeRefresh = false;
    private LoadFailedView mLoadFailedView;
    protected DSystemWebView mWebView;
    /**
     * Makes keyboard messages edge-triggered: one per change, not one per layout pass.
     */
    private boolean isKeyboardShowing = false;
    /**
     * Stored so the same listener object can be removed in onDestroyView.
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
        // The base hook returns "", so the argument URL is kept unless a subclass returns
        // something non-empty.
        String pageUrl = getPageUrl();
        if(!TextUtils.isEmpty(pageUrl)){
            mUrl = pageUrl;
        }
        ZZLog.log("H5PageFragment:onCreateView:"+mUrl);
        mLoadFailedView = v.findViewById(R.id.view_loadfailed);
        // Clearing the flag before the retry keeps onResume from starting a duplicate load.
        mLoadFailedView.setClickListener(() -> {
            mLoadFailedView.setVisibility(View.GONE);
            mLoadFailed = false;
            loadPage();
        });
        // Loading here with mLoadFailed cleared means the first onResume only notifies the page
        // and does not load it again.
        mLoadFailedView.setVisibility(View.GONE);
        mLoadFailed = false;
        loadPage();
        // Runs after loadPage, so a WebView normally exists before the first layout callback.
        keyboardRegister();
        return v;
    }

    private void keyboardRegister(){
        mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                // The difference measures how much of the window the keyboard covers. Example: a
                // 1600 px root with r.bottom 900 gives 700, above 240 (15% of 1600), so it counts
                // as open; r.bottom 1560 gives 40, which counts as closed.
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
                            // With no WebView (empty URL or after teardown) the message is
                            // dropped, though isKeyboardShowing still changes.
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
        // A failed load is retried, mResumeRefresh forces a reload, and otherwise the live page
        // gets {"type":1}.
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
            // The listener is removed from the root view's observer and from the decor view's,
            // then the field is nulled so this block runs once.
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            }
            mKeyboardListener = null;
        }
        if (mWebView != null) {
            // Detaching and destroying before nulling leaves no reference for later callbacks to
            // use.
            mRootView.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    protected DSWebviewJs mDSWebviewJs;

    /**
     * Subclass hook; it must set both fields, because initWebView adds the view and registers
     * mDSWebviewJs straight after.
     */
    protected void createWebView(){
        mWebView = new DSystemWebView(getContext());
        mDSWebviewJs = new DSWebviewJs(getActivity(), mWebView);
    }

    private void initWebView() {
        // Every load starts from a new WebView, dropping the old page and its JS bindings.
        if (mWebView != null) {
            mRootView.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        createWebView();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added at index 0 so the loading and retry views, drawn later in the FrameLayout, stay
        // above the page.
        mRootView.addView(mWebView, 0, layoutParams);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // One object goes in with a null namespace and mDSWebviewJs under "zzapp", the prefix page
        // scripts use to call it.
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
                // Offline, any failed request shows the retry view; online, only main-frame
                // failures do, so a missing sub-resource keeps the page on screen. mLoadFailed is
                // set in both cases.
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
     * Public entry for a reload; hides the retry view first and shows the progress overlay until a
     * page callback hides it.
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
     * Default of "" leaves the argument URL in place.
     */
    protected String getPageUrl(){
        return "";
    }

    /**
     * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
     */
    private boolean checkInternetConnection() {
        // When detached from an activity, this reports connected, leaving only the main-frame
        // check to show the retry view.
        if (getActivity() != null) {
            // get Connectivity Manager object to check connection
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
            // Check for network connections
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            // Requires an active network that is both available and connected; anything else
            // counts as offline.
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
