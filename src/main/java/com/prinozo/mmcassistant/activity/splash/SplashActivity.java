/*
 * Runs the launch screen and decides where the app goes next. Startup config is fetched first,
 * retried every 2 seconds on failure, and only its success continues the chain: privacy agreement,
 * deep link or install-parameter capture, version check, then userLoginCheck. userLoginCheck
 * routes to the guide, the guide start page, login, or, through requestBushu, getUserInfo and
 * getImConfig, to jumpToMain. Push-click JSON, the IM offline sender and the message-box flag are
 * captured from intents in onCreate, onResume and onNewIntent and kept in fields. jumpToMain reads
 * them to choose which MainActivity entry to open.
 */
package com.prinozo.mmcassistant.activity.splash;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.tuichat.bean.OfflineMessageBean;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.PostRequest;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.AppStatusManager;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.measure.main.CeliangDataHelper;
import com.prinozo.mmcassistant.jump.JPushLog;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.URLSchemeData;
import com.prinozo.mmcassistant.model.UpdateInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.network.startup.StartUpConfigService;
import com.prinozo.mmcassistant.network.startup.StartupConfigHolder;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.push.impush.OfflineMessageDispatcher;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.StatusBarUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.util.ZZLog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    /**
     * Bound to the looper of the thread that constructs the activity; used only to schedule the
     * startup config retry.
     */
    private Handler mMainHandler = new Handler();

    /**
     * Keeps the network failure toast to one per activity instance while retries keep running
     * every 2 seconds.
     */
    private boolean mHasShowError;
    /**
     * JSON text of the push payload's n_extras object, set by handleOpenClick; jumpToMain checks
     * it first.
     */
    private String mJumpJson = null;
    /**
     * Sender of an IM offline message found in onResume; second choice in jumpToMain.
     */
    private String mImSender = null;
    /**
     * Set when the intent has no IM message but its data URI uses the "pushscheme" scheme; third
     * choice in jumpToMain.
     */
    private boolean mJumpToMessageBox = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.d("ActivityContextApp","SplashActivity:OnCreate");
        ZZLog.log("SplashActivityLog: IN");

        AppStatusManager.getInstance().setAppStatus(1);
        setContentView(R.layout.activity_splash);

        UiUtils.getScreenWidth();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        View decorView = getWindow().getDecorView();
        // The light status bar flag draws dark icons so they stay visible on the white status bar
        // set just above; this call replaces any other system UI flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Starts the whole startup chain; agreement, deep links, the version check and routing all
        // run from this request's success callback.
        getStartUpConfig();

        // Push data is read only after the user has agreed; the launcher badge is reset to 0 as
        // the click is handled.
        if (getIntent() != null && App.userHasAgree()){
            ZZLog.log("JPushMessage onCreate");
            JPushInterface.setBadgeNumber(this, 0);
            Intent intent = getIntent();
            handleOpenClick(intent);
        }

    }

    /**
     * Runs on every resume and reads the intent returned by getIntent(); fields are only set here,
     * never cleared, so a value found once stays for this instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Log.d("IMLOG","SplashActivity onResume");

        if(!App.userHasAgree()){
            return;
        }

        try{
            OfflineMessageBean mImBean = OfflineMessageDispatcher.parseOfflineMessage(getIntent());
            if(mImBean != null) {
                Log.d("IMLOG", "IM Push:" + mImBean.toString());
                mImSender = mImBean.sender;
            } else {
                Uri data = intent.getData();
                if (data != null && data.getScheme() != null && data.getScheme().equals("pushscheme")) {
                    mJumpToMessageBox = true;
                }
            }
        } catch (Exception e){
            Log.d("IMLOG","Exception:" +  e);
        }
    }

    /**
     * handleOpenClick reads the new intent passed in, while handleDeeplink reads getIntent(),
     * which this method does not replace.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        ZZLog.log("JPushMessage onNewIntent");
        Log.d("IMLOG","SplashActivity onNewIntent");
        Log.d("JumpToFromString","SplashActivity:" + getIntent().getData());

        if(App.userHasAgree()) {
            handleOpenClick(intent);
            handleDeeplink();
        }
   }

    /**
     * Takes the text from the data URI, falling back to the "JMessageExtra" extra, and parses it
     * as JSON. A payload like {"n_extras":{"message":{...}}} sets mJumpJson to the n_extras text
     * and logs a push_click event built from message. Non-JSON text or a missing key throws and is
     * caught, so mJumpJson stays as it was. Because mJumpJson is assigned before "message" is
     * looked up, n_extras without message still routes, only without the event.
     */
    private void handleOpenClick(Intent intent) {
        String intentMessage = null;
        if (intent.getData() != null) {
            intentMessage = intent.getData().toString();
        }
        if (TextUtils.isEmpty(intentMessage) && intent.getExtras() != null) {
            intentMessage = intent.getExtras().getString("JMessageExtra");
        }

        if (!TextUtils.isEmpty(intentMessage)) {
            ZZLog.log("JPushMessage intent message:" + intentMessage);
            Gson gson = new Gson();
            try {
                JsonObject jsonObject = gson.fromJson(intentMessage, JsonObject.class);
                JsonObject n_extras = jsonObject.get("n_extras").getAsJsonObject();
                mJumpJson = n_extras.toString();
                ZZLog.log("JPushMessage intent message jump message:" + mJumpJson);

                jsonObject = gson.fromJson(mJumpJson, JsonObject.class);
                JsonObject jsonMessage = jsonObject.get("message").getAsJsonObject();
                if(jsonMessage != null){
                    JPushLog jPushLog = new Gson().fromJson(jsonMessage, JPushLog.class);
                    ZZLog.log("JPushMessage jPushLog:" + jPushLog);
                    Map map = new HashMap();
                    map.put("push_type", jPushLog.type);
                    map.put("push_sub_type", jPushLog.subType);
                    // A pushId or taskId of 0 counts as absent and is left out of the event.
                    if(jPushLog.pushId != 0){
                        map.put("push_id", jPushLog.pushId);
                    }
                    if(jPushLog.taskId != 0){
                        map.put("push_task_id", jPushLog.taskId);
                    }
                    LogTracker.log("push_click", map);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The startup image version is taken from the resource array only when it has exactly one
     * element; e.g. {3} gives 3, while a longer, empty or missing array gives -1, which never
     * triggers the guide start page.
     */
    private void userLoginCheck() {
        ZZLog.log("SplashActivityLog: userLoginCheck - IN");
        int startupImageCurrentIndex;
        try {
            int[] startupImages = getResources().getIntArray(R.array.startup_images_version);
            if (startupImages.length == 1) {
                startupImageCurrentIndex = startupImages[0];
            } else {
                startupImageCurrentIndex = -1;
            }
        } catch (Resources.NotFoundException e) {
            startupImageCurrentIndex = -1;
        }
        // First launch: the current image version is stored together with GuideShow, so the guide
        // start page is not shown afterwards for the same version.
        boolean guideShow = PrefMMKV.get().getBoolean("GuideShow", false);
        if (!guideShow) {
            PrefMMKV.get().putInt("StartupImageVersion", startupImageCurrentIndex);
            PrefMMKV.get().putBoolean("GuideShow", true);
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The stored version defaults to 0. With stored 2 and resource 3 the guide start page
            // opens and 3 is stored; with stored 3 the flow falls through to the login check.
            int storedImageVersion = PrefMMKV.get().getInt("StartupImageVersion", 0);
            if (storedImageVersion < startupImageCurrentIndex && startupImageCurrentIndex != -1) {
                PrefMMKV.get().putInt("StartupImageVersion", startupImageCurrentIndex);
                Intent intent = new Intent(SplashActivity.this, GuideStartActivity.class);
                startActivity(intent);
                finish();
            } else {
                //登录软件
                String tag = (String) SPUtils.get("new_access_token", "");
                String token = (String) SPUtils.get("access_token", "");
                // user_id is accepted only as an Integer; any other stored type leaves id at 0.
                // Both tokens and a nonzero id are required, otherwise login opens.
                Object idObj = SPUtils.get("user_id", 0);
                int id = 0;
                if (idObj instanceof Integer) {
                    id = (int) idObj;
                }
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(token) && id != 0) {
                    ZZLog.log("SplashActivityLog: requestBushu - start");
                    // The result of requestBushu is not used; getUserInfo runs after success or
                    // error alike, so this request cannot block startup.
                    CeliangDataHelper.requestBushu(new CeliangDataHelper.Callback() {
                        @Override
                        public void onResult(Object object) {
                            ZZLog.log("SplashActivityLog: requestBushu - SUCCESS");
                            getUserInfo();
                        }

                        @Override
                        public void onError(String msg) {
                            ZZLog.log("SplashActivityLog: requestBushu - ERROR:" + msg);
                            getUserInfo();
                        }
                    });

                } else {
                    jumpToLogin();
                }
            }
        }
    }

    /**
     * Reached only after the IM config callback in getUserInfo.
     */
    private void preloadData() {

        jumpToMain();
    }


    /**
     * On success the user info leads to getImConfig, and only that callback continues to
     * preloadData and then jumpToMain; GetUserInfoTag is called after navigation has started. On
     * failure the user is sent to login.
     */
    private void getUserInfo() {
        ZZLog.log("SplashActivityLog: getUserInfo - start");

        LoginUtil.getUserInfo(new LoginUtil.ResultCallback() {
            @Override
            public void onSuccess() {
                ZZLog.log("SplashActivityLog: getUserInfo - success");

                LoginUtil.getImConfig(() -> {
                    ZZLog.log("SplashActivityLog: getImConfig - success");

                    Log.e("IMLOG", "LoginUtil.getImConfig success");
                    preloadData();
                    LoginUtil.GetUserInfoTag();
                });
            }

            @Override
            public void onFailed(boolean isUserLogout) {
                ZZLog.log("SplashActivityLog: getUserInfo - fail");

                jumpToLogin();
            }
        },false);
    }

    /**
     * Stores the fetched config in the static StartupConfigHolder.sInstance. Without a stored
     * "start_agree" the agreement dialog appears: cancel finishes the activity, while OK saves the
     * agreement and calls initSdks before checkUMLink and checkVersion. On error the method
     * reschedules itself after 2000 ms with no retry limit. The subscription is added to
     * mDisposable from the base class.
     */
    final void getStartUpConfig() {
        ZZLog.log("SplashActivityLog: getStartUpConfig");
        Disposable disposable = RetrofitServiceManager.getInstance().create(StartUpConfigService.class)
                .getConfig()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(sInstance -> {
                    ZZLog.log("SplashActivityLog: getStartUpConfig -- SUCCCESS");
                    StartupConfigHolder.sInstance = sInstance;
                    boolean agreeStartPrivacy = PrefMMKV.get().getBoolean("start_agree", false);
                    if (!agreeStartPrivacy) {
                        new StartAgreeDialog(new StartAgreeDialog.ClickListener() {
                            @Override
                            public void onClickCancel() {
                                SplashActivity.this.finish();
                            }

                            @Override
                            public void onClickOK() {
                                PrefMMKV.get().putBoolean("start_agree", true);
                                App.sApp.initSdks();
                                checkUMLink();
                                checkVersion();
                            }
                        }).showDialog(getSupportFragmentManager());
                    } else {
                        checkUMLink();
                        checkVersion();
                    }

                }, e -> {
                    ZZLog.log("SplashActivityLog: getStartUpConfig -- FAILED:" + e.toString());

                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getStartUpConfig();
                        }
                    }, 2000);
                    if (!mHasShowError) {
                        mHasShowError = true;
                        ToastUtil.show("网络连接失败，请检查网络配置");
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Maps link paths to static URLSchemeData fields, with sContentType naming the kind: 0 order
     * number, 1 scan content, 2 CGM page with sOpenBg set to "", 3 sJumpTo, 4 sJumpToList. Paths
     * that match none of these are ignored.
     */
    private class UmLinkHandler implements UMLinkListener {

        @Override
        public void onLink(String path, HashMap<String, String> params) {
            Log.d("UMLinkHandler","OnLink:" + path + ";" + params);
            if (path != null && path.equals("/servicePackage/order")){ //获取关键字段，比对参数，得到key-value结构的参数
                if(params != null && params.get("orderNo") != null) {
                    URLSchemeData.sOrderNo = params.get("orderNo");
                    URLSchemeData.sContentType = 0;
                    logOnLink(params);
                }
            } else if (path != null && path.equals("/scan/binding")){
                if(params != null && params.get("content") != null) {
                    URLSchemeData.sUrl = params.get("content");
                    URLSchemeData.sContentType = 1;
                    logOnLink(params);
                }
            } else if (path != null && path.equals("/cgm/index")){
                URLSchemeData.sContentType = 2;
                URLSchemeData.sOpenBg = "";
                if(params != null) {
                    logOnLink(params);
                }
            } else if (path != null && (path.equals("/diversion/index") || path.equals("/onlineClinic/order"))){
                if(params != null && params.get("jumpTo") != null) {
                    URLSchemeData.sJumpTo = params.get("jumpTo");
                    Log.d("JumpToFromString","sJUmpto:" + URLSchemeData.sJumpTo);
                    Log.d("JumpToFromString","sJUmptoLen:" + URLSchemeData.sJumpTo.length());
                    URLSchemeData.sContentType = 3;
                }
                if(params != null) {
                    logOnLink(params);
                }
            } else if (path != null && (path.startsWith("/native_path/"))){
                if(params != null && params.get("jumpTo") != null) {
                    URLSchemeData.sJumpToList = params.get("jumpTo");
                    Log.d("JumpToFromString","sJUmpto:" + URLSchemeData.sJumpToList);
                    Log.d("JumpToFromString","sJUmptoLen:" + URLSchemeData.sJumpToList.length());
                    URLSchemeData.sContentType = 4;
                }
                if(params != null) {
                    logOnLink(params);
                }
            }
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri u) {
            Log.d("UMLinkHandler","onInstall:" + u + ";" + params);
            if (u != null) {
                String path = u.getPath();
                if (path != null && path.equals("/servicePackage/order")) {
                    String oNo = u.getQueryParameter("orderNo");
                    if (oNo != null) {
                        URLSchemeData.sOrderNo = oNo;
                        URLSchemeData.sContentType = 0;
                        logOnInstall(u);
                    }
                } else if (path != null && path.equals("/scan/binding")) {
                    String url = u.getQueryParameter("content");
                    if (url != null) {
                        URLSchemeData.sUrl = url;
                        URLSchemeData.sContentType = 1;
                        logOnInstall(u);
                    }
                } else if (path != null && path.equals("/cgm/index")) {
                    URLSchemeData.sContentType = 2;
                    URLSchemeData.sOpenBg = "";
                    logOnInstall(u);
                } else if (path != null && (path.equals("/diversion/index") || path.equals("/onlineClinic/order"))) {
                    String url = u.getQueryParameter("jumpTo");
                    if (!TextUtils.isEmpty(url)) {
                        URLSchemeData.sJumpTo = url;
                        URLSchemeData.sContentType = 3;
                    }
                    logOnInstall(u);
                } else if (path != null && (path.startsWith("/native_path/"))) {
                    String url = u.getQueryParameter("jumpTo");
                    if (!TextUtils.isEmpty(url)) {
                        URLSchemeData.sJumpToList = url;
                        URLSchemeData.sContentType = 4;
                    }
                    logOnInstall(u);
                }
            }
        }

        @Override
        public void onError(String error) {
            Log.d("UMLinkHandler","onError:" + error);
        }

        /**
         * The deep2active event is sent only when page_type is non-empty and carries just the
         * listed keys that have values. utm_source is saved separately together with the current
         * time in milliseconds as text, replacing any earlier pair.
         */
        private void logOnLink(HashMap<String, String> linkParams){
            String page_type = linkParams.get("page_type");
            if(!TextUtils.isEmpty(page_type)){
                Map params = new HashMap();
                params.put("page_type", page_type);
                appendLog(params, "custom", linkParams.get("custom"));
                appendLog(params, "pack_id", linkParams.get("pack_id"));
                appendLog(params, "pack_name", linkParams.get("pack_name"));
                appendLog(params, "live_id", linkParams.get("live_id"));
                appendLog(params, "live_name", linkParams.get("live_name"));
                appendLog(params, "feed_id", linkParams.get("feed_id"));
                appendLog(params, "doc_id", linkParams.get("doc_id"));
                appendLog(params, "doc_name", linkParams.get("doc_name"));
                appendLog(params, "hos_name", linkParams.get("hos_name"));
                appendLog(params, "depart_name", linkParams.get("depart_name"));
                appendLog(params, "project_name", linkParams.get("project_name"));
                appendLog(params, "qrcode_id", linkParams.get("qrcode_id"));
                appendLog(params, "activity_id", linkParams.get("activity_id"));
                appendLog(params, "activity_name", linkParams.get("activity_name"));
                LogTracker.log("deep2active", params);
            }
            String utm_source = linkParams.get("utm_source");
            if(!TextUtils.isEmpty(utm_source)){
                PrefMMKV.get().putString("utm_source", utm_source);
                PrefMMKV.get().putString("utm_source_time", System.currentTimeMillis()+"");
            }
        }
    }

    /**
     * Null and empty values are skipped, so the event holds only keys that actually carry data.
     */
    private void appendLog(Map params, String tag, String value){
        if(!TextUtils.isEmpty(value)) {
            params.put(tag, value);
        }
    }

    /**
     * Mirrors logOnLink but reads the query parameters of the URI; the two key lists must be kept
     * in step to log the same fields.
     */
    private void logOnInstall(Uri u){
        String page_type = u.getQueryParameter( "page_type");
        if(!TextUtils.isEmpty(page_type)){
            Map params = new HashMap();
            params.put("page_type", page_type);
            appendLog(params,"custom",u.getQueryParameter( "custom"));
            appendLog(params,"pack_id",u.getQueryParameter( "pack_id"));
            appendLog(params,"pack_name",u.getQueryParameter( "pack_name"));
            appendLog(params,"live_id",u.getQueryParameter( "live_id"));
            appendLog(params,"live_name",u.getQueryParameter( "live_name"));
            appendLog(params,"feed_id",u.getQueryParameter( "feed_id"));
            appendLog(params,"doc_id",u.getQueryParameter( "doc_id"));
            appendLog(params,"doc_name",u.getQueryParameter( "doc_name"));
            appendLog(params,"hos_name",u.getQueryParameter( "hos_name"));
            appendLog(params,"depart_name",u.getQueryParameter( "depart_name"));
            appendLog(params,"project_name",u.getQueryParameter( "project_name"));
            appendLog(params,"qrcode_id",u.getQueryParameter( "qrcode_id"));
            appendLog(params,"activity_id",u.getQueryParameter( "activity_id"));
            appendLog(params,"activity_name",u.getQueryParameter( "activity_name"));
            LogTracker.log("deep2active", params);
        }
        String utm_source = u.getQueryParameter( "utm_source");
        if(!TextUtils.isEmpty(utm_source)){
            PrefMMKV.get().putString("utm_source",utm_source);
            PrefMMKV.get().putString("utm_source_time", System.currentTimeMillis()+"");
        }
    }

    /**
     * One shared listener serves both install-parameter lookups and link URI handling.
     */
    private UmLinkHandler umLinkHandler = new UmLinkHandler();

    /**
     * GuideShow is set later by userLoginCheck, so on the first launch it is still false and
     * deferred install parameters are requested; on later launches the launching intent's URI is
     * parsed instead.
     */
    final void checkUMLink() {
        boolean guideShow = PrefMMKV.get().getBoolean("GuideShow", false);
        if (!guideShow) {
            MobclickLink.getInstallParams(this, umLinkHandler);
        } else {
            handleDeeplink();
        }
    }

    /**
     * A path containing "common/jump" takes everything after "jumpTo=" from the raw query, which
     * is not decoded: "jumpTo=a%2Fb&x=1" gives sJumpTo "a%2Fb&x=1". Any other URI is handed to
     * MobclickLink with umLinkHandler as the listener. Without a data URI nothing is recorded.
     */
    private void handleDeeplink(){
        Uri u = getIntent().getData();
        Log.d("DeepLinkString","IntentData:" + u);
        if (u != null) {
            String path = u.getPath();
            String query = u.getQuery();
            Log.d("DeepLinkString","path:" + path);
            Log.d("DeepLinkString","query:" + query);
            if (path != null && path.contains("common/jump")) {
                if(query != null && query.startsWith("jumpTo=")){
                    String jumpTo = query.substring(7);
                    Log.d("DeepLinkString","jumpTo:" + jumpTo);
                    URLSchemeData.sJumpTo = jumpTo;
                    URLSchemeData.sContentType = 3;
                }
            } else {
                MobclickLink.handleUMLinkURI(SplashActivity.this, getIntent().getData(), umLinkHandler);
            }
        }
    }

    /**
     * Posts to check_version at the base URL chosen by GlobalUrl.ENV_INDEX. The lambda given to
     * UpgradeChecker does not read isNeedStopOpen, so routing continues whenever UpgradeChecker
     * invokes it. A failed request also continues to userLoginCheck, so a version check error
     * never stops startup. Routing is posted through HandlerUtil.runOnUiThread because
     * userLoginCheck starts activities.
     */
    final void checkVersion() {
        ZZLog.log("SplashActivityLog: checkVersion - start");

        PostRequest request = (PostRequest) ViseHttp.POST("/api/auth/system/check_version").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        request.request(new MyCallBack<BaseModel<UpdateInfo>>() {
            @Override
            public void onResponse(BaseModel<UpdateInfo> baseModel) {
                ZZLog.log("SplashActivityLog: checkVersion - success");
                UpdateInfo upgradeInfo = baseModel.getData();
                UpgradeChecker.checkNeedUpgrade(SplashActivity.this, upgradeInfo, isNeedStopOpen -> HandlerUtil.runOnUiThread(() -> userLoginCheck())
                );
            }

            @Override
            public void onMyError(int code, String msg) {
                ZZLog.log("SplashActivityLog: checkVersion - errror");

                HandlerUtil.runOnUiThread(() -> userLoginCheck());

            }
        });
    }

    /**
     * Unlike the guide branches, this path does not finish the splash activity itself.
     */
    private void jumpToLogin() {
        LoginUtil.login(this);
    }

    /**
     * The first non-empty target wins, in this order: push JSON, IM sender, message-box flag
     * (passed as the literal sender "null"), then the plain main screen. E.g. with both mJumpJson
     * and mImSender set, the push JSON is used.
     */
    private void jumpToMain() {
        LoginUtil.logLoginEvent(1);
        if (!TextUtils.isEmpty(mJumpJson)) {
            MainActivity.jump(this, mJumpJson);
        } else if(!TextUtils.isEmpty(mImSender)){
            MainActivity.jumpToIm(this, mImSender);
        } else if(mJumpToMessageBox) {
            MainActivity.jumpToIm(this, "null");
        } else {
            MainActivity.jump(this);
        }
    }

    /**
     * Matches the white status bar color set in onCreate.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

}
