/*
 * Hosts a web page in a DSBridge-enabled WebView, either under a title bar or edge to edge, and
 * keeps a static stack of every open instance so other code can close pages by position or URL.
 * onCreate reads the launch extras, decodes the URL if needed, builds the chrome and then calls
 * initWebView, which creates the WebView, registers the JS bridge objects and routes link clicks
 * to native screens or other apps. Native events reach the page through the "zzapp.notify"
 * handler: type 1 on every resume, type 2 when the soft keyboard opens or closes, and type 3 when
 * the shared image finishes downloading. Image picking returns through onActivityResult and goes
 * back to JavaScript via the stored CompletionHandler. onDestroy may post a monthly-report stay
 * time, then destroys the WebView and leaves the stack.
 */
package com.prinozo.mmcassistant.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.model.event.DownloadSharedImageEvent;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyImageCallBack;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.ThreadPool;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.LoadFailedView;
import com.prinozo.mmcassistant.webview.js.AndroidBug5497Workaround;
import com.prinozo.mmcassistant.webview.js.DSBridgeWebGetNameSpaceApi;
import com.prinozo.mmcassistant.webview.js.DSWebviewJs;
import com.prinozo.mmcassistant.webview.js.JsHostActivity;
import com.prinozo.mmcassistant.webview.js.JsSubmitMonthReport;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Implements JsHostActivity so bridge code can hand it callbacks, such as the upload handler that
 * the picker results below complete.
 */
public class WebViewActivity extends BaseActivity implements JsHostActivity {

    //启动参数key
    protected static final String H5_URL = "H5_URL";
    protected static final String H5_TITLE = "H5_TITLE";
    public static final String H5_FULL_SCREEN = "H5_FULL_SCREEN";
    public static final String H5_TOAST = "H5_TOAST";

    /**
     * Read in onCreate: 0 or missing hides both right-hand controls, 1 shows the share frame, and
     * any other value shows the text button with H5_RIGHT_BTN_TEXT. Either control passes
     * H5_RIGHT_BTN_DATA and the code to the helper.
     */
    public static final String H5_RIGHT_BTN_CODE = "H5_RIGHT_BTN_CODE";
    public static final String H5_RIGHT_BTN_TEXT = "H5_RIGHT_BTN_TEXT";
    public static final String H5_RIGHT_BTN_DATA = "H5_RIGHT_BTN_DATA";

    private static final int FILECHOOSER_RESULTCODE = 1023;   // 表单的结果回调
    public static final int SELECT_IMAGE_REQUEST = 1050;
    /**
     * -1 means no debug tap window is open. Otherwise it holds the time of the first tap in the
     * current 20 second window.
     */
    private long mLastClickTime = -1;

    /**
     * Ordered oldest to newest, because onCreate appends each instance. The list holds strong
     * references, so every entry must leave it through onDestroy or one of the dismiss methods.
     */
    private static List<WebViewActivity> sAllWebViews = new ArrayList<>();

    private boolean mIsFullScreen;
    /**
     * Public because the static dismiss methods compare it, and loadUrl replaces it. It holds the
     * decoded form when the launch URL began with "https%".
     */
    public String mUrl;
    private String mTitle;
    private String mThumb;
    private String mDesc;
    private DsWebView mWebView;
    private FrameLayout mFlWebContainer;
    private FrameLayout mFlVideo;
    private TextView mTitleView;
    private TextView mTvMenuBar;
    private ShareInfo mShareInfo;
    private FrameLayout mProgressDialog;
    private WebViewActivityRightBtnHelper mRightBtnHelper;
    private LoadFailedView mLoadFailedView;
    private boolean mHasRightBtn;
    /**
     * When true, the title-bar back button finishes the activity even if the WebView has history.
     */
    public boolean mDirectGoback = false;

    /**
     * Clears the list at once rather than waiting for onDestroy. The later remove(this) in each
     * onDestroy then finds nothing, and the loop never sees the list change while it runs.
     */
    public static void dismissAll() {
        for (WebViewActivity activity : sAllWebViews) {
            activity.finish();
        }
        sAllWebViews.clear();
    }

    /**
     * Closes only the newest page. An empty stack is a no-op.
     */
    public static void dismissTop() {
        if (sAllWebViews.size() > 0) {
            final WebViewActivity top = sAllWebViews.get(sAllWebViews.size() - 1);
            // The entry leaves the list now, not after the delay, so a second call within 500 ms
            // closes the next-older page instead of the same one.
            sAllWebViews.remove(sAllWebViews.size() - 1);
            //500ms后销毁
            HandlerUtil.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    top.finish();
                }
            }, 500);
        }
    }

    //关闭指定url的页面
    public static void dismissActivity(String url) {
        // Matches whole URLs, ignoring case, and closes every match, not just the first. Pages
        // with a null mUrl always stay. The list is rebuilt from a copy, so it never changes while
        // being iterated, and finish runs only after the survivors are back in place.
        List<WebViewActivity> oldActivities = new ArrayList<>(sAllWebViews);
        sAllWebViews.clear();
        List<WebViewActivity> deleteActivities = new ArrayList<>();
        for (WebViewActivity activity : oldActivities) {
            if (activity.mUrl != null && activity.mUrl.equalsIgnoreCase(url)) {
                deleteActivities.add(activity);
            } else {
                sAllWebViews.add(activity);
            }
        }

        for (WebViewActivity activity : deleteActivities) {
            activity.finish();
        }
    }

    //删除指定url后面的所有页面
    public static void dismissActivityAfter(String url) {
        // Unlike dismissActivity this uses a substring match, and it also closes everything opened
        // after the first match. Example: stack [A, B, C, D] where only B's URL contains url
        // leaves [A] and finishes B, C and D.
        List<WebViewActivity> oldActivities = new ArrayList<>(sAllWebViews);
        sAllWebViews.clear();
        List<WebViewActivity> deleteActivities = new ArrayList<>();
        boolean deleteMode = false;
        for (int i = 0; i < oldActivities.size(); i++) {
            WebViewActivity activity = oldActivities.get(i);
            // deleteMode never turns back off, so once one page matches every newer page is
            // removed whatever its URL.
            if (deleteMode || (activity.mUrl != null && activity.mUrl.contains(url))) {
                deleteActivities.add(activity);
                deleteMode = true;
            } else {
                sAllWebViews.add(activity);
            }
        }

        for (WebViewActivity activity : deleteActivities) {
            activity.finish();
        }
    }

    /**
     * Starts a page with no right button, because H5_RIGHT_BTN_CODE is not set and onCreate reads
     * it as 0.
     */
    public static void jump(Context context, String url, String title, boolean isFullScreen) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra(H5_URL, url);
        webIntent.putExtra(H5_TITLE, title);
        webIntent.putExtra(H5_FULL_SCREEN, isFullScreen);
        context.startActivity(webIntent);
    }

    /**
     * Same as the four-argument jump, but an empty or null toast is left out so onCreate shows
     * nothing.
     */
    public static void jump(Context context, String url, String title, boolean isFullScreen, String toast) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra(H5_URL, url);
        webIntent.putExtra(H5_TITLE, title);
        webIntent.putExtra(H5_FULL_SCREEN, isFullScreen);
        if (!TextUtils.isEmpty(toast)) {
            webIntent.putExtra(H5_TOAST, toast);
        }
        context.startActivity(webIntent);
    }

    /**
     * Returns the intent without starting it. It sets no H5_RIGHT_BTN_* extras itself, so the
     * caller adds them before launching.
     */
    public static Intent jumpWithRightBtn(Context context, String url, String title) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra(H5_URL, url);
        webIntent.putExtra(H5_TITLE, title);
        webIntent.putExtra(H5_FULL_SCREEN, false);
        return webIntent;
    }

    public String mImGroupId; //网络咨询聊天页的群组id

    /**
     * The group id travels under the literal key "ImGroupId" and onCreate copies it into
     * mImGroupId.
     */
    public static void jumpWithImGroupId(Context context, String url, String title, String imGroupId) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra(H5_URL, url);
        webIntent.putExtra(H5_TITLE, title);
        webIntent.putExtra("ImGroupId", imGroupId);
        webIntent.putExtra(H5_FULL_SCREEN, false);
        context.startActivity(webIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second registration from throwing if this instance is already
        // subscribed to DownloadSharedImageEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mUrl = getIntent().getStringExtra(H5_URL);
        try {
            if (isPathFullyEncoded(mUrl)) {
                mUrl = URLDecoder.decode(mUrl, "UTF-8");
                Log.d("SystemPolyvWebActivityLog", "decode url:" + mUrl);
            }
        } catch (UnsupportedEncodingException e) {
        }
        mTitle = getIntent().getStringExtra(H5_TITLE);
        mIsFullScreen = getIntent().getBooleanExtra(H5_FULL_SCREEN, false);
        String toast = getIntent().getStringExtra(H5_TOAST);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.show(toast);
        }
        String rightBtnText = getIntent().getStringExtra(H5_RIGHT_BTN_TEXT);
        mImGroupId = getIntent().getStringExtra("ImGroupId");

        // getLayout reads mIsFullScreen, so that flag must be set before this line or the wrong
        // layout is inflated.
        setContentView(getLayout());
        if (!mIsFullScreen) {
            mFlVideo = findViewById(R.id.fl_video);
            mTitleView = findViewById(R.id.textview_title);
            // Only layouts that include the right button get any right-button setup. The
            // full-screen branch skips this block entirely.
            if (findViewById(R.id.textview_right_btn) != null) {
                int rightBtnCode = getIntent().getIntExtra(H5_RIGHT_BTN_CODE, 0);
                if (rightBtnCode != 0) {
                    mRightBtnHelper = new WebViewActivityRightBtnHelper(this);
                    if (rightBtnCode == 1) {
                        //分享
                        findViewById(R.id.textview_right_btn).setVisibility(View.GONE);
                        findViewById(R.id.fl_share).setVisibility(View.VISIBLE);
                        findViewById(R.id.fl_share).setOnClickListener(view -> {
                            // The extras are read again from the intent at click time, not
                            // captured when onCreate runs.
                            mRightBtnHelper.click(getIntent().getParcelableExtra(H5_RIGHT_BTN_DATA), getIntent().getIntExtra(H5_RIGHT_BTN_CODE, 0));
                        });
                    } else {
                        TextView tvRight = findViewById(R.id.textview_right_btn);
                        findViewById(R.id.fl_share).setVisibility(View.GONE);
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(rightBtnText);
                        tvRight.setOnClickListener(view -> {
                            mRightBtnHelper.click(getIntent().getParcelableExtra(H5_RIGHT_BTN_DATA), getIntent().getIntExtra(H5_RIGHT_BTN_CODE, 0));
                        });
                    }
                } else {
                    // The share frame goes INVISIBLE, not GONE, so it keeps its space in the bar.
                    // showShareBtn can later reveal it without changing the layout.
                    findViewById(R.id.textview_right_btn).setVisibility(View.GONE);
                    findViewById(R.id.fl_share).setVisibility(View.INVISIBLE);
                }
            }
            mTitleView.setText(mTitle);
            findViewById(R.id.fl_back).setOnClickListener(view -> {
                // The WebView history is used first, so back steps through pages before leaving,
                // unless mDirectGoback forces an immediate finish.
                if (mWebView.canGoBack() && !mDirectGoback) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            });
            mTitleView.setOnClickListener(view -> { //打开js/h5调试功能
                // The URL dialog is switched off when the environment index is 2.
                if (GlobalUrl.ENV_INDEX == 2) {
                    return;
                }

                // The 20 second window is measured from the first tap, not from the previous one.
                // Six taps within it show the dialog. For example, taps at 0 s through 5 s open
                // it, while the sixth tap at 21 s starts a new window with a count of 1.
                if (mLastClickTime == -1) {
                    mLastClickTime = System.currentTimeMillis();
                    mJsDebugClickCount = 0;
                } else if (System.currentTimeMillis() - mLastClickTime >= 20000) {//超过20秒钟没点击算重新计数
                    mLastClickTime = System.currentTimeMillis();
                    mJsDebugClickCount = 0;
                }
                mJsDebugClickCount++;

                if (mJsDebugClickCount >= 6) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(mUrl);
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Only the count is reset, so six more taps inside the same window open the
                    // dialog again.
                    mJsDebugClickCount = 0;
                }
            });
            mTvMenuBar = findViewById(R.id.tv_menu_bar);
        }
        // Both layouts must contain this view, the load-failed view and rootview, because they are
        // used whatever the screen mode.
        mProgressDialog = findViewById(R.id.dialog_progress_loading);

        //设置布局背景为白色
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        //解决弹出键盘和输入框时webview遮罩
        AndroidBug5497Workaround.assistActivity(this);

        // In full-screen mode the root view itself hosts the WebView, because that layout has no
        // title bar.
        if (mIsFullScreen) {
            mFlWebContainer = findViewById(R.id.rootview);
        } else {
            mFlWebContainer = findViewById(R.id.fl_web_container);
        }
        // mFlWebContainer must be set before this call, since initWebView adds the WebView to it
        // and starts loading at once.
        initWebView();
        mProgressDialog.setVisibility(View.VISIBLE);
        mLoadFailedView = findViewById(R.id.view_loadfailed);
        // Retry reloads the current mUrl into the existing WebView. It does not rebuild the view
        // as loadUrl does.
        mLoadFailedView.setClickListener(() -> {
            mLoadFailedView.setVisibility(View.GONE);
            mWebView.loadUrl(mUrl);
            mProgressDialog.setVisibility(View.VISIBLE);
        });
        mLoadFailedView.setVisibility(View.GONE);

        // Lets content draw under a transparent status bar with dark icons. The cutout mode on
        // Android P and later lets the page fill the notch area as well.
        if (mIsFullScreen) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            WindowManager.LayoutParams windowManagerLayoutParams = getWindow().getAttributes();
            //适配安卓P的刘海屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowManagerLayoutParams.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(windowManagerLayoutParams);
            }

        }

        // Runs after initWebView, because the layout listener sends events to mWebView.
        keyboardRegister();
        sAllWebViews.add(this);
        // The id is captured once and passed back to FloatingConsultWindow on every resume by
        // showCustomView.
        mFloatingConsultWebId = FloatingConsultWindow.getInstance(this).getWebId();
    }

    private int mFloatingConsultWebId;

    /**
     * Builds a new WebView every time, so calling it again drops the page history and replaces the
     * bridge objects. The listeners set here make up the whole load lifecycle for that view.
     */
    private void initWebView() {
        // On a reload the old view is removed before its replacement is added, so the container
        // never holds two WebViews.
        if (null != mWebView) {
            mFlWebContainer.removeView(mWebView);
        }
        mWebView = new DsWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the WebView beneath the container's other children. In a FrameLayout later
        // children draw on top, so the progress and failure overlays stay visible above the page.
        mFlWebContainer.addView(mWebView, 0);
        // Registered with a null namespace, so its methods are the default, unprefixed bridge API.
        // The main app API is reached under "zzapp".
        mWebView.addJavascriptObject(new DSBridgeWebGetNameSpaceApi(), null);
        mDSWebviewJs = new DSWebviewJs(this, mWebView);
        mWebView.addJavascriptObject(mDSWebviewJs, "zzapp");
        // The same MyWebChromeClient instance is reused across rebuilds. Its pending file-chooser
        // callback and custom-view state therefore survive a loadUrl.
        mWebView.setWebChromeClient(mWebChromeClient);
        Log.d("WebViewActivityLog", "start load:" + mUrl + ",isX5：" + mWebView.getIsX5Core());
        // Checks run in a fixed order: the subclass hook first, then the blocked host, the aijump
        // deep link, and finally the external app schemes. A URL that matches none of them goes to
        // the default handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("WebViewActivityLog", "shouldOverrideUrlLoading:" + url);
                if (handleCustomUrlLoading(webView, url)) {
                    return true;
                }
                // Navigation to URLs containing this host string is swallowed. Returning true
                // cancels the load and nothing else opens.
                if (url.contains("www.coze.cn")) {
                    return true;
                }
                try {
                    if (url.contains("zz-med.com/common/aijump")) {
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            String queryStr = uri.getQuery();
                            Log.d("DeepLinkString", "query:" + queryStr);
                            // Only a query that begins with jumpTo= is handled, so it must be the
                            // first parameter. substring(7) drops the seven characters of
                            // "jumpTo=". For example, the query "jumpTo=abc" hands "abc" to the
                            // bridge's jumpTo.
                            if (queryStr != null && queryStr.startsWith("jumpTo=")) {
                                String jumpStr = queryStr.substring(7);
                                Log.d("DeepLinkString", "jumpTo:" + jumpStr);
                                mDSWebviewJs.jumpTo(jumpStr, null);
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                }

                //打开微信
                try {
                    // These schemes cannot load inside the WebView, so they go to the system as
                    // ACTION_VIEW. If no app can take one, the first two cases show a toast and
                    // return false, which leaves the WebView to try the URL.
                    if (!TextUtils.isEmpty(url) && url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtil.show("打开微信失败");
                    return false;
                }
                //打开支付宝
                try {
                    if (!TextUtils.isEmpty(url) && url.startsWith("alipays://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtil.show("打开支付宝失败");
                    return false;
                }
                try {
                    // Unlike the two blocks above, a failure here returns true. A missing target
                    // app cancels the navigation quietly, with no toast.
                    if (url.startsWith("openapp.jdmobile://") || url.startsWith("tbopen://") || url.startsWith("pinduoduo://")) {
                        //跳转京东等第三方app
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                        Log.d("WebViewActivityLog", "shouldOverrideUrlLoading--OUT:" + url);
                        return true;
                    }
                } catch (Exception e) {
                    //防止crash
                    return true;
                }
                try {
                    if (url.startsWith("market://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // Ordinary http(s) links reach here and load inside this WebView.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                Log.d("WebViewActivityLog", "onPageStarted:" + url);
                super.onPageStarted(webView, url, favicon);
            }

            // The title from the intent or setWebTitle always wins. The page's own title fills the
            // bar only when mTitle is empty, and mTitleView is null in full-screen mode.
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                mProgressDialog.setVisibility(View.GONE);
                String title = view.getTitle();
                Log.d("WebViewActivityLog", "finish load:" + url + ",title:" + title);
                if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title) && mTitleView != null) {
                    mTitleView.setText(title);
                }

                // Some pages set document.title after the load finishes, so an empty title is read
                // again after 2 seconds. The same checks guard that retry.
                if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(title)) {
                    HandlerUtil.runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            String delayedTitle = view.getTitle();
                            Log.d("WebViewActivityLog", "finish load:" + url + ",run after title:" + delayedTitle);
                            if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(delayedTitle) && mTitleView != null) {
                                mTitleView.setText(delayedTitle);
                            }
                        }
                    }, 2000);
                }
            }

            // The failure view appears only when the device has no usable network. With a network
            // present, an error only hides the spinner and leaves the page as it rendered.
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                Log.d("WebViewActivityLog", "error load:" + mUrl + ",error:" + error.getDescription());
                mProgressDialog.setVisibility(View.GONE);
                if (!checkInternetConnection()) {
                    showFailedView();
                } else {
                    if (request.isForMainFrame()) {

                    }
                }
            }

            // HTTP status errors follow the same rule: the spinner is hidden, and the failure view
            // is shown only when there is no connectivity.
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                Log.d("WebViewActivityLog", "error load:" + mUrl);
                mProgressDialog.setVisibility(View.GONE);
                if (!checkInternetConnection()) {
                    showFailedView();
                } else {
                    if (request.isForMainFrame()) {

                    }
                }
            }

            // This older callback form gets the same treatment, so the failure view is shown
            // whichever error path the engine reports.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.d("WebViewActivityLog", "error load:" + mUrl);
                mProgressDialog.setVisibility(View.GONE);
                if (!checkInternetConnection()) {
                    showFailedView();
                }
            }
        });
        Log.d("WebViewActivityLog", "Load url:" + mUrl);

        // A download URL is handed to the system viewer and the page closes, so a link that leads
        // only to a file never leaves a blank screen behind.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                mProgressDialog.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /**
     * Replaces mUrl first, because initWebView loads mUrl. The dismiss methods then match the new
     * URL.
     */
    public void loadUrl(String url) {
        mUrl = url;
        initWebView();
    }

    /**
     * Storing mTitle also stops onPageFinished from later overwriting the bar with the page's own
     * title.
     */
    public void setWebTitle(String title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Also remembers shareInfo for onMessageEvent. In full-screen layouts there is no fl_share
     * view, so only the field is updated.
     */
    public void showShareBtn(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
        FrameLayout view = findViewById(R.id.fl_share);
        if (view != null) {
            if (shareInfo.isShow) {
                if (shareInfo.shareType == 1) { //图片分享情况下如果没配图片，则还是不显示分享
                    if (TextUtils.isEmpty(shareInfo.sharePicUrl)) {
                        view.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
                view.setVisibility(View.VISIBLE);
                // The listener captures this shareInfo. A later call installs a new listener,
                // which the next click uses.
                view.setOnClickListener(view1 -> {
                    mDSWebviewJs.share(shareInfo);
                });
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private JsSubmitMonthReport mJsSubmitMonthReport;
    private long mMonthReportTime;

    /**
     * The time stamp marks the start of the stay that onDestroy reports. Calling this again
     * restarts the count.
     */
    public void setMonthlyReport(JsSubmitMonthReport report) {
        mJsSubmitMonthReport = report;
        mMonthReportTime = System.currentTimeMillis();
    }

    /**
     * mTvMenuBar is assigned only in the non-full-screen branch of onCreate, so this must only be
     * called on a page with a title bar.
     */
    public void setMenuBar(String title, Object jsInfo) {
        if (TextUtils.isEmpty(title)) {
            mTvMenuBar.setVisibility(View.GONE);
        } else {
            mTvMenuBar.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(title);
            // The underline covers the whole title, from index 0 to its length. Tapping it jumps
            // to the target given by jsInfo and then closes this page.
            spannableString.setSpan(new UnderlineSpan(), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvMenuBar.setText(spannableString);
            mTvMenuBar.setOnClickListener(view -> {
                JumpHandler.jump(this, jsInfo);
                finish();
            });
        }
    }

    private DSWebviewJs mDSWebviewJs;

    //网络服务中的网络咨询、门诊等会有悬浮窗口
    private void showCustomView() {
        // docId stays 0 unless the query has exactly one docId value that parses as an int. For
        // example "?docId=12" gives 12, while "?docId=x" and "?docId=1&docId=2" both give 0.
        int docId = 0;
        Uri webUri = Uri.parse(mUrl);
        Set<String> paramNames = webUri.getQueryParameterNames();
        for (String paramName : paramNames) {
            if (paramName.equals("docId")) {
                List<String> paramValues = webUri.getQueryParameters(paramName);
                if (paramValues.size() == 1) {
                    try {
                        String data = paramValues.get(0);
                        docId = Integer.parseInt(data);
                    } catch (Exception ex) {

                    }
                }
            }
        }

        // The first matching path picks the code passed to checkWebVisible, so the order of these
        // tests matters. Only the four listed paths set docId, and any other URL passes -1 with
        // docId left unchanged.
        if (mUrl.contains("/oc/service?")) {
            FloatingConsultWindow.getInstance(App.sApp).checkWebVisible(3, mFloatingConsultWebId);
            FloatingConsultWindow.getInstance(App.sApp).floatingView.docId = docId;
        } else if (mUrl.contains("/oc/order?")) {
            FloatingConsultWindow.getInstance(App.sApp).checkWebVisible(4, mFloatingConsultWebId);
            FloatingConsultWindow.getInstance(App.sApp).floatingView.docId = docId;
        } else if (mUrl.contains("/oc/detail?")) {
            FloatingConsultWindow.getInstance(App.sApp).checkWebVisible(5, mFloatingConsultWebId);
            FloatingConsultWindow.getInstance(App.sApp).floatingView.docId = docId;
        } else if (mUrl.contains("/my/servicePackage/order?")) {
            FloatingConsultWindow.getInstance(App.sApp).checkWebVisible(9, mFloatingConsultWebId);
            FloatingConsultWindow.getInstance(App.sApp).floatingView.docId = docId;
        } else {
            FloatingConsultWindow.getInstance(App.sApp).checkWebVisible(-1, mFloatingConsultWebId);
        }
    }

    /**
     * Protected so subclasses can supply their own layout. Any replacement must still contain the
     * view ids that onCreate looks up.
     */
    protected int getLayout() {
        if (mIsFullScreen) {
            return R.layout.activity_ds_web_full;
        } else {
            return R.layout.activity_ds_web;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    /**
     * Subclasses return true to take over a navigation before any built-in rule runs. The default
     * lets every URL through.
     */
    protected boolean handleCustomUrlLoading(WebView webView, String url) {
        return false;
    }

    /**
     * Records the last keyboard state sent, so the page is told only when it changes and not on
     * every layout pass.
     */
    private boolean isKeyboardShowing;

    //在布局的根视图上进行监听，以便捕捉软键盘的开启和关闭事件
    private void keyboardRegister() {
        // rootview must exist in both layouts. The listener runs on every global layout for the
        // whole life of the activity.
        View rootView = findViewById(R.id.rootview);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int rootViewHeight = rootView.getRootView().getHeight();
                // The keyboard counts as open when more than 15% of the root height is hidden.
                // Example: a root height of 2000 with a visible bottom of 1400 hides 600, which is
                // more than 300, so it counts as open.
                if (rootViewHeight - r.bottom > rootViewHeight * 0.15) {
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 2);
                            JSONObject data = new JSONObject();
                            data.put("open", true);
                            jsonObject.put("data", data);
                            mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
                        } catch (JSONException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                } else {
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", 2);
                            JSONObject data = new JSONObject();
                            data.put("open", false);
                            jsonObject.put("data", data);
                            mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
                        } catch (JSONException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                }
            }
        });
    }

    //显示加载失败页面
    private void showFailedView() {
        mLoadFailedView.setVisibility(View.VISIBLE);
    }

    //隐藏加载失败页面
    private void hideFailedView() {
        mLoadFailedView.setVisibility(View.GONE);
    }

    /**
     * Sends type 1 on every resume, including the first, which follows onCreate so mWebView
     * already exists. The floating consult window is then updated for the current URL.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 1);
            mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        showCustomView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bridge object is torn down before the WebView is destroyed.
        mDSWebviewJs.onDestroy();
        if (mJsSubmitMonthReport != null && mJsSubmitMonthReport.hasData) {
            // Whole seconds since setMonthlyReport, rounded down. A stay of 95,400 ms reports 95.
            int staySeconds = (int) ((System.currentTimeMillis() - mMonthReportTime) / 1000);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("eventCode", 4);
            jsonObject.addProperty("reportId", mJsSubmitMonthReport.reportId);
            jsonObject.addProperty("reportUserId", mJsSubmitMonthReport.reportUserId);
            jsonObject.addProperty("reportMonth", mJsSubmitMonthReport.reportMonth);
            jsonObject.addProperty("userRole", mJsSubmitMonthReport.userRole);
            jsonObject.addProperty("userId", mJsSubmitMonthReport.userId);
            jsonObject.addProperty("staySeconds", staySeconds);
            // The upload is fire-and-forget. Both the result and any error are ignored, and
            // nothing waits for it before the activity goes away.
            RetrofitServiceManager.getInstance().create(UserService.class)
                    .submitMonthlyReport(jsonObject).compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(response -> {
                    }, throwable -> {
                    });
        }
        mWebView.destroy();
        // Removing this instance here keeps the static stack from holding destroyed pages when it
        // was closed by back or finish, rather than through a dismiss method.
        sAllWebViews.remove(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * True only when a network is present, available and connected. A null active network counts
     * as offline.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean result = (networkInfo != null) && networkInfo.isAvailable()
                    && networkInfo.isConnected();
        return result;
    }

    /**
     * The JS side must set this before starting any picker that returns through onActivityResult,
     * because all three result branches call complete on it.
     */
    @Override
    public void setUploadImageHandler(CompletionHandler<String> completionHandler) {
        mUploadImageHandler = completionHandler;
    }

    private CompletionHandler<String> mUploadImageHandler;
    /**
     * Reset to 0 at the start of each batch. Both success and failure raise it, so the handler
     * fires once every upload has answered.
     */
    private int mImageUploadResultCount; //图片上传返回的结果个数，如果数量对应，就返回给web端
    private int mImageSelectResult; //选择图片的个数，用于和mImageUploadResultCount对比
    private int mJsDebugClickCount; //js调试点击次数

    /**
     * Every result goes to the chrome client first, and it ignores all codes except
     * FILECHOOSER_RESULTCODE. Results other than RESULT_OK are dropped here, so the JS handler is
     * never called for a cancelled pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebChromeClient.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            //activity返回的结果
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Paths are tried in order: compressed, then real, then original. One upload
                // starts per image, and all of them run at the same time.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(intent);
                mImageUploadResultCount = 0;
                mImageSelectResult = selectList.size();
                mProgressDialog.setVisibility(View.VISIBLE);
                JsonArray resultArray = new JsonArray();
                for (int i = 0; i < selectList.size(); i++) {
                    String uploadPath = selectList.get(i).getCompressPath();
                    if (TextUtils.isEmpty(uploadPath)) {
                        uploadPath = selectList.get(i).getRealPath();
                        if (TextUtils.isEmpty(uploadPath)) {
                            uploadPath = selectList.get(i).getOriginalPath();
                        }
                    }
                    if (TextUtils.isEmpty(uploadPath)) return;
                    File file = new File(uploadPath);
                    String url = "/patient/workroom/performance/upload/disease/v1.0";
                    ViseHttp.UPLOAD(url)
                            .baseUrl(ServerUrl.getApiUrlHost())
                            .addFile("file", file)
                            .request(new MyImageCallBack<ImageBaseModel>() {

                                @Override
                                public void onResponse(ImageBaseModel bodyBean) {
                                    // resultArray grows in the order the responses arrive, which
                                    // need not match the selection order.
                                    mImageUploadResultCount++;
                                    JsonObject jsonObject = new Gson().toJsonTree(bodyBean.body).getAsJsonObject();
                                    resultArray.add(jsonObject);
                                    if (mImageUploadResultCount == mImageSelectResult) {
                                        mProgressDialog.setVisibility(View.GONE);
                                        mUploadImageHandler.complete(new Gson().toJson(resultArray));
                                    }
                                }

                                @Override
                                public void onMyError(int code, String msg) {
                                    // A failed upload counts toward the total but adds nothing, so
                                    // JS can get fewer objects than it picked. Example: with 3
                                    // picked and 1 failing, complete fires on the third callback
                                    // with 2 entries.
                                    mImageUploadResultCount++;
                                    if (mImageUploadResultCount == mImageSelectResult) {
                                        mProgressDialog.setVisibility(View.GONE);
                                        mUploadImageHandler.complete(new Gson().toJson(resultArray));
                                    }
                                }
                            });
                }
            } else if (requestCode == SELECT_IMAGE_REQUEST) {
                // Encoding runs on a pool thread, so complete is called off the main thread.
                // Images whose encoding comes back empty are left out of the array.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<LocalMedia> selectList = PictureSelector.obtainSelectorList(intent);
                        JsonArray images = new JsonArray();
                        for (int i = 0; i < selectList.size(); i++) {
                            String uploadPath = selectList.get(i).getCompressPath();
                            if (TextUtils.isEmpty(uploadPath)) {
                                uploadPath = selectList.get(i).getRealPath();
                                if (TextUtils.isEmpty(uploadPath)) {
                                    uploadPath = selectList.get(i).getOriginalPath();
                                }
                            }
                            if (TextUtils.isEmpty(uploadPath)) return;
                            String imageBase64 = ImageUtil.compressImageToBase64(uploadPath, 720);
                            if (!TextUtils.isEmpty(imageBase64)) {
                                images.add(imageBase64);
                            }
                        }
                        mUploadImageHandler.complete(new Gson().toJson(images));
                    }
                });
            } else if (requestCode == 10001) {
                // The "url" extra is passed to JS unchanged, and it may be null if the result
                // carries none.
                if (intent != null) {
                    String posterUrl = intent.getStringExtra("url");
                    mUploadImageHandler.complete(posterUrl);
                }
            }
        }
    }

    /**
     * Created when the field is initialised, so onActivityResult can forward to it even before
     * initWebView runs.
     */
    private MyWebChromeClient mWebChromeClient = new MyWebChromeClient();

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Holds the WebView's pending chooser callback from onShowFileChooser until a result
         * arrives.
         */
        private ValueCallback<Uri[]> mFilePathCallback;

        /**
         * Always returns true, which tells the WebView the chooser is handled. The callback then
         * has to be answered, even with null, in onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Callback used to send a selected file back to the JavaScript.
            this.mFilePathCallback = filePathCallback;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), FILECHOOSER_RESULTCODE);
            return true;
        }

        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode != FILECHOOSER_RESULTCODE) {
                return;
            }
            if (mFilePathCallback == null) {
                return;
            }

            // It stays null on cancel or an empty result. Passing null back tells the WebView
            // nothing was chosen, so the page's file input can be used again.
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multi-select results arrive in ClipData. A single pick arrives as the data
                    // string.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    } else if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mFilePathCallback.onReceiveValue(results);
            // It is cleared after answering, so a later result with the same code cannot call the
            // used callback a second time.
            mFilePathCallback = null;
        }

        private View mCustomView;
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
        private int mOriginalSystemUiVisibility;
        private int mOriginalOrientation;

        /**
         * A second show request while a view is already up hides the current one instead of
         * showing a new one. Hiding restores the system UI flags and orientation saved here.
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            Log.d("WebViewActivityVideo", "onShowCustomView:" + view.getWidth() + ";" + view.getHeight());
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }
            mCustomView = view;
            mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = getRequestedOrientation();
            mCustomViewCallback = customViewCallback;
            ((FrameLayout) getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            // Only URLs containing this host are forced to landscape while the view is showing.
            if (mUrl.contains("polyv.cn")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        /**
         * This must only run while a view is showing, because mCustomViewCallback is used without
         * a null check. For the same host, portrait is forced after the saved orientation has been
         * restored.
         */
        @Override
        public void onHideCustomView() {
            Log.d("WebViewActivityVideo", "onHideCustomView");
            ((FrameLayout) getWindow().getDecorView()).removeView(mCustomView);
            mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            setRequestedOrientation(mOriginalOrientation);
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
            if (mUrl.contains("polyv.cn")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Landscape hides
     * the status bar and portrait brings it back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case 2:
                //横屏
                Log.d("WebViewActivityVideo", "onConfigurationChanged:ORIENTATION_LANDSCAPE");
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case 1:
                //竖屏
                Log.d("WebViewActivityVideo", "onConfigurationChanged:ORIENTATION_PORTRAIT");
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Filled by the page through the bridge. shareType 1 needs sharePicUrl, or showShareBtn keeps
     * the button hidden.
     */
    public static class ShareInfo {
        public int shareType; //类型，0-网页分享，1-图片分享
        public boolean isShow; //是否显示
        public String title;
        public String url; //url
        public String thumb; //缩略图
        public String description; //描述
        public String sharePicUrl; //大图
    }

    class ImageResult {

        public ImageInfo info;
        public String url;
        public String object;

    }

    class ImageInfo {
        public String type;
        public int width;
        public int height;
        public String md5;
        public int size;
    }

    /**
     * Runs on the main thread. It reacts only when the downloaded image URL equals the current
     * share picture exactly, and then sends type 3 to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadSharedImageEvent event) {
        if (mShareInfo != null && mShareInfo.sharePicUrl != null) {
            if (mShareInfo.sharePicUrl.equals(event.imageUrl)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 3);
                    if (mWebView != null) {
                        mWebView.callHandler("zzapp.notify", new Object[]{jsonObject.toString()});
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Only the prefix "https%" is checked, so "https%3A%2F%2F..." counts as encoded. An encoded
     * "http%" URL, or a plain URL with escapes later in it, is not decoded.
     */
    private static boolean isPathFullyEncoded(String url) {
        // 检查路径是否完全进行了 encode
        return url.startsWith("https%");
    }
}
