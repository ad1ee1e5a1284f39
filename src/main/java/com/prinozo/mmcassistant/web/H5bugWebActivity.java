/*
 * Shows a web page in a WebView and links it to native screens. initEventAndData reads the intent
 * extras and sets up the WebView through initSetting. It then adds login headers and loads the
 * URL, or shows the empty layout when no URL was passed. Page scripts call the
 * @JavascriptInterface methods through the "android" object, and these open other activities,
 * reload the page, open a share panel or show images, switching to the UI thread wherever views
 * are touched. The isConnectNet flag decides whether the web view or the empty layout is shown,
 * and isNeedBackListen makes back navigation walk the web history instead of finishing.
 */
package com.prinozo.mmcassistant.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.activity.ModelActivity;
import com.prinozo.mmcassistant.databinding.ActivityWebBinding;
import com.prinozo.mmcassistant.dialog.WebDialog;
import com.prinozo.mmcassistant.model.Imgsinfo;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.MeasurementRecordActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.PhotoSelectionActivity;
import com.prinozo.mmcassistant.ui.doctormailbox.activity.ReportUploadActivity;
import com.prinozo.mmcassistant.activity.doctor.DoctorMainActivity;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.GlideSimpleLoader;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.TitlebarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class H5bugWebActivity extends ModelActivity<ActivityWebBinding> {
    
    /**
     * Null until set from the "title" extra or from the first page title; onReceivedTitle relies
     * on null to know it may fill it in.
     */
    private String title;
    /**
     * Starts true; false means the empty/retry layout is showing and a tap on it should reload.
     */
    private boolean isConnectNet = true;
    /**
     * When true, the back key and the title bar's left button step back through web history, and
     * the right button appears only when there is history.
     */
    private boolean isNeedBackListen;
    /**
     * Raw map sent as HTTP headers on every loadUrl here, both the first load and retry reloads;
     * it stays empty when the user is not logged in.
     */
    private Map extraHeaders;
    private String autherType, doc_id, hosp_id;
    private String date;

    /**
     * Created only when record_id is non-zero, so showLargeImage depends on the activity having
     * been opened with a record_id.
     */
    public ImageWatcherHelper iwHelper;
    /**
     * Share results from the panel opened by share() are reported as toasts; nothing is done when
     * sharing starts.
     */
    private  UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.getInstance().showToast("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.getInstance().showToast("失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.getInstance().showToast("取消了");
        }
    };
    /**
     * Read from the "record_id" extra, defaulting to 0; passed on to PhotoSelectionActivity.
     */
    int record_id;

    @SuppressLint("JavascriptInterface")
    @Override
    public void initEventAndData() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so page inputs near the bottom
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // WebView settings and clients must be in place before loadUrl below, or the first page
        // would load without JavaScript or the URL filter.
        initSetting();
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        autherType = getIntent().getStringExtra("autherType");
        doc_id = getIntent().getStringExtra("doc_id");
        hosp_id = getIntent().getStringExtra("hosp_id");
        record_id = getIntent().getIntExtra("record_id", 0);
        date = getIntent().getStringExtra("date");
        isNeedBackListen = getIntent().getBooleanExtra("isNeedBackListen", false);
        binding.tbv.setTitle(title == null ? "" : title);
        extraHeaders = new HashMap();
        // The image viewer is built only for record pages.
        if (record_id != 0) {

            // The ternary is inverted against this flag: below Lollipop the status bar height is
            // passed, from Lollipop on it is 0.
            boolean up = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                    .setTranslucentStatus(!up ? 0 : StatusBarUtil.getStatusBarHeight(this)) 
                    .setErrorImageRes(R.mipmap.error_picture); 
        }

        // With no URL, the empty layout is shown at once and isConnectNet is false, so a tap on it
        // calls the retry handler below.
        if (url == null) {
            isConnectNet = false;
            showNoData();
        } else {
            // Login state and tokens come from SPUtils; only a logged-in user gets the
            // Access-Token and user_id headers.
            if ((boolean) SPUtils.get(this, "is_login", false)) {
                extraHeaders.put("Access-Token", SPUtils.get(H5bugWebActivity.this, "access_token", ""));
                extraHeaders.put("user_id", SPUtils.get(H5bugWebActivity.this, "user_id", ""));
            }
            if (isNeedBackListen) {
                binding.tbv.setOnViewClick(new TitlebarView.onViewClick() {
                    @Override
                    public void leftClick() {
                        WebBackForwardList mWebBackForwardList = binding.webView.copyBackForwardList();
                        int currentIndex = mWebBackForwardList.getCurrentIndex();

                        // A current history index of exactly 1 closes the screen; any other index
                        // goes back one page, or finishes if the WebView has no history.
                        if (currentIndex == 1) {
                            finish(); 
                        } else {
                            canGoBack();
                        }

                    }

                    @Override
                    public void rightClick() {
                        finish();
                    }
                });
            }

            binding.webView.loadUrl(url, extraHeaders);
            Log.e("pan", url);
        }
        // The retry tap works only in the disconnected state; it resets the flag first so repeated
        // taps don't queue more reloads, then reloads the WebView's current URL with the same
        // headers.
        binding.ll.setOnClickListener(v -> {
            if (!isConnectNet) {
                isConnectNet = true;
                binding.webView.loadUrl(binding.webView.getUrl(), extraHeaders);
            }
        });
    }

    /**
     * Picks which view to show from isConnectNet alone: the WebView when true, the empty layout
     * (ll) when false.
     */
    private void showNoData() {
        if (isConnectNet) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.ll.setVisibility(View.GONE);
        } else {
            binding.webView.setVisibility(View.GONE);
            binding.ll.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initSetting() {
        WebSettings settings = binding.webView.getSettings();
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);           
        settings.setJavaScriptCanOpenWindowsAutomatically(true);      
        settings.setBuiltInZoomControls(false);    
        settings.setUseWideViewPort(true);              
        settings.setLoadWithOverviewMode(true);    
        settings.setDomStorageEnabled(true);        
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);                 
        settings.setAppCacheEnabled(true);  
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes this activity to page scripts as window.android; only methods marked
        // @JavascriptInterface can be called from JavaScript.
        binding.webView.addJavascriptInterface(this, "android");
        binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Colour 0 is fully transparent, so the layout behind shows until the page paints.
        binding.webView.setBackgroundColor(0);
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Because && binds before ||, the title is taken when none was given, or, in
                // back-listen mode, whenever the new title does not start with "http"; the current
                // URL is then kept in url2.
                if (H5bugWebActivity.this.title == null || isNeedBackListen && !title.startsWith("http")) {
                    H5bugWebActivity.this.title = title;
                    binding.tbv.setTitle(H5bugWebActivity.this.title);
                    url2 = binding.webView.getUrl();
                    Log.e("pan", binding.webView.getUrl());
                }

            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("should", request.getUrl().toString());
                // Links outside the own domain are handed to an external app
                if (!isOwnDomain(request.getUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("should", "no app for " + request.getUrl());
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page, the right title button is hidden at history index 1 and
                // otherwise shown only if the WebView can go back.
                if (isNeedBackListen) {
                    WebBackForwardList mWebBackForwardList = binding.webView.copyBackForwardList();

                    int currentIndex = mWebBackForwardList.getCurrentIndex();
                    if (currentIndex == 1) {
                        binding.tbv.setRightVisibility(false);
                    } else {
                        binding.tbv.setRightVisibility(view.canGoBack()); 
                    }

                }

                // Brings the WebView back once a load finishes after a retry, since the retry set
                // isConnectNet true while the view was still hidden.
                if (isConnectNet && binding.webView.getVisibility() == View.GONE) {
                    showNoData();

                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                
                // Both error callbacks only log; they do not change isConnectNet or the visible
                // layout.
                int errorCode = error.getErrorCode();
                Log.e("pam", errorCode + "");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                
                Log.e("pam", errorCode + " " + description + " " + failingUrl);
            }
        });

    }

    /**
     * Last page URL recorded when onReceivedTitle accepted a title.
     */
    String url2;

    /**
     * Allows a host equal to the site's registrable domain or any subdomain of it. The domain
     * comes from the current H5 host: if it contains "zz-med", everything before the dot preceding
     * that text is cut off. For example, own host a.b.zz-med.x gives domain zz-med.x, so
     * c.zz-med.x and zz-med.x match but otherzz-med.x does not, because of the dot in the suffix
     * test. A null or hostless URI returns false.
     */
    private boolean isOwnDomain(Uri uri) {
        String host = uri == null ? null : uri.getHost();
        String ownHost = Uri.parse(String.valueOf(GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX])).getHost();
        if (host == null || ownHost == null) {
            return false;
        }
        // Hosts are compared in lower case with the ROOT locale so that case and locale-specific
        // letter mapping cannot change the result.
        host = host.toLowerCase(Locale.ROOT);
        ownHost = ownHost.toLowerCase(Locale.ROOT);
        int start = ownHost.indexOf("zz-med");
        // When "zz-med" is not found, the whole own host is the domain. When it is at index 0,
        // lastIndexOf returns -1 and substring(0) also keeps the whole host.
        String domain = start < 0 ? ownHost : ownHost.substring(ownHost.lastIndexOf('.', start) + 1);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Switches to the empty layout and sets its two messages: code -2 gets the
     * network-disconnected text, any other code the generic error text.
     */
    private void onReceivedErrors(int errorCode) {
        isConnectNet = false;
        showNoData();
        if (errorCode == -2) {
            binding.text.setText("网络已断开");
            binding.text1.setText("请连接网络后，点击空白刷新");
        } else {
            binding.text.setText("未知错误，请稍后再试");
            binding.text1.setText("请连接网络后，点击空白刷新");
        }
    }


    /**
     * Goes back one page when the WebView has history; otherwise the activity closes.
     */
    private void canGoBack() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            
        } else {
            finish(); 
        }
    }

    @Override
    public void onBackPressed() {
        if (isNeedBackListen) {
            canGoBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * JavaScript bridge calls arrive off the UI thread, so the whole dispatch runs through
     * runOnUiThread. The four follow values go to onFollowAction, "author" goes to toAuthor, and
     * any other string is treated as share JSON.
     */
    @JavascriptInterface
    public void actionFromJsWithParam(final String param) {
        runOnUiThread(() -> {

            switch (param) {
                
                case "follow":
                case "followSuccess":
                case "followCancel":
                case "followCancelSuccess":
                    onFollowAction(param);
                    break;
                
                case "author":
                    toAuthor();    

                    break;
                default:
                    
                    share(param);
                    break;

            }
        });
    }

    @JavascriptInterface
    public void fullScreenAction(final String param) {
        Log.e("1235", param);
        // The param is appended straight after the H5 host and is followed by "&access-token=", so
        // it must already hold a path with a query, e.g. "/p?id=3" gives
        // host/p?id=3&access-token=<token>.
        String url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + param + "&access-token=" + SPUtils.get(H5bugWebActivity.this, "access_token", "");
        runOnUiThread(() -> new WebDialog(this, url).show());
    }

    
    @JavascriptInterface
    public void jumpUploadReport(String id) {
        Intent intent = new Intent(this, ReportUploadActivity.class);
        intent.putExtra("id", id);
        // Request code 273 is matched in onActivityResult to reload the page after a successful
        // upload.
        startActivityForResult(intent, 273);
    }

    
    /**
     * Opens MainActivity with goSecondTab set; jumpAppOpenHealthmanager below does exactly the
     * same.
     */
    @JavascriptInterface
    public void jumpAppPopHealthmanager() {
        
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("goSecondTab", true);
        startActivity(intent);
    }

    
    @JavascriptInterface
    public void jumpAppOpenHealthmanager() {
        
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("goSecondTab", true);
        startActivity(intent);
    }

    
    @JavascriptInterface
    public void moreRecordAction(final String param) {
        
        // Maps page codes to HistoryActivity types; note "1" maps to type 2 and "2" to type 1. Any
        // other code does nothing.
        switch (param) {
            case "1":
                toHistory(2, "/bp/seven_day?access-token=");
                break;
            case "2":
                toHistory(1, "/sugar/seven_day?access-token=");
                break;
            case "3":
                toHistory(3, "MMCUser/HeightWeight/hwHistory/");
                break;
            case "4":
                toHistory(4, "MMCUser/HeightWeight/mHistory/");
                break;
        }
    }

    /**
     * Types 1 and 2 build the URL on the H5 host, and other types on the service host; the access
     * token is always appended last, so every path here ends with a token parameter or a slash.
     * This activity then finishes, so back returns to the previous screen.
     */
    private void toHistory(int type, String url) {
        Intent intent = new Intent(H5bugWebActivity.this, HistoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", type == 1 || type == 2 ? GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + url + SPUtils.get(H5bugWebActivity.this, "access_token", "") :
                GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX] + url + SPUtils.get(H5bugWebActivity.this, "access_token", ""));
        startActivity(intent);
        H5bugWebActivity.this.finish();
    }

    
    @JavascriptInterface
    public void moreOtherRecordAction() {
        Intent intent = new Intent(H5bugWebActivity.this, MeasurementRecordActivity.class);
        startActivity(intent);
        H5bugWebActivity.this.finish();
    }

    
    /**
     * Passes on the record_id and date this page was opened with.
     */
    @JavascriptInterface
    public void historyRecordMakePhoto() {
        Intent intent = new Intent(H5bugWebActivity.this, PhotoSelectionActivity.class);
        intent.putExtra("record_id", record_id);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    
    /**
     * Expects JSON that Gson maps to Imgsinfo: a list of image URL strings and a start index.
     * Strings are turned into Uris on the bridge thread, and only the viewer call moves to the UI
     * thread.
     */
    @JavascriptInterface
    public void showLargeImage(String param) {
        Log.e("1234", param);
        Gson gson = new Gson();
        Imgsinfo imgsinfo = gson.fromJson(param, Imgsinfo.class);
        List<Uri> list = new ArrayList<>();
        for (int i = 0; i < imgsinfo.getImgs().size(); i++) {
            list.add(Uri.parse(imgsinfo.getImgs().get(i)));
            Log.e("1234", list.toString());
        }
        Log.e("1234", imgsinfo.getIndex() + "");
        runOnUiThread(() -> {
            
            iwHelper.show(list, imgsinfo.getIndex());  
        });
    }

    /**
     * Clears all SPUtils data, posts "login_nvalid" on EventBus, and starts LoginActivity from the
     * application context, which needs FLAG_ACTIVITY_NEW_TASK.
     */
    @JavascriptInterface
    public void loginInvalid() {
        ToastUtil.getInstance().showToast("登录失效，请重新登录");
        SPUtils.clear(App.sApp);
        EventBus.getDefault().post(new MessageEvent("login_nvalid"));
        Intent intent = new Intent(App.sApp, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBackHome", true);
        App.sApp.startActivity(intent);
    }


    /**
     * autherType "1" opens the doctor page with doc_id and "2" with hosp_id; autherType must be
     * non-null and the chosen id numeric, or parseInt throws. Other values do nothing.
     */
    private void toAuthor() {
        if (autherType.equals("1")) {
            DoctorMainActivity.jump(this, Integer.parseInt(doc_id));
        } else if (autherType.equals("2")) {
            DoctorMainActivity.jump(this, Integer.parseInt(hosp_id));
        }

    }


    /**
     * A logged-in user gets a page reload for every follow value, so the page shows the new state;
     * a logged-out user is sent to LoginActivity instead.
     */
    private void onFollowAction(String param) {

        if ((boolean) SPUtils.get(getApplicationContext(), "is_login", false)) {
            
            switch (param) {
                case "follow":
                case "followSuccess":
                case "followCancel":
                case "followCancelSuccess":
                    binding.webView.reload();
                    break;
            }
        } else {
            
            startActivity(new Intent(this, LoginActivity.class));
        }
    }


    /**
     * Needs the keys title, description and url. A missing key or invalid JSON throws
     * JSONException, which is only printed, so no panel opens. The panel offers the two WEIXIN
     * targets with the app logo as thumbnail.
     */
    private void share(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String title = jsonObject.getString("title");
            String description = jsonObject.getString("description");
            String url = jsonObject.getString("url");
            UMImage shareThumb = new UMImage(this, R.mipmap.logo);
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setThumb(shareThumb);
            web.setDescription(description);
            
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .open();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the report-upload request (273) is handled, and the page reloads only on RESULT_OK.
        if (requestCode == 273) {
            if (resultCode == Activity.RESULT_OK) {
                binding.webView.reload();
            }
        }
    }


    @Override
    public int getContentView() {
        return R.layout.activity_web;
    }

}
