/*
 * Runs the app's startup setup in every process that starts it. onCreate resets the resource
 * configuration, gives each non-main process its own WebView data directory, hands HTTP setup to
 * DelaySdkInit, and pre-initializes the push and analytics SDK. It fully initializes that SDK on a
 * background thread only when the stored "agree" flag is true, then sets up toasts and, in the
 * main process only, the location manager. initLocalSdk groups a larger sequence: resources, BLE,
 * the ViseHttp client, a background thread for third-party services, IM with vendor push, and
 * event tracking. The push registration callbacks and initHttp share the device token through
 * DeviceConfig and ViseHttp's global headers.
 */
package com.prinozo.mmcassistant.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.clj.fastble.BleManager;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.heytap.msp.push.HeytapPushManager;
import com.hjq.toast.Toaster;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.ohc.OHQDeviceManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor;
import com.cyvara.nova.bleproxy.BleProxy;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.prinozo.libcommon.network.CommonNetUtil;
import com.prinozo.mmcassistant.DelaySdkInit;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.base.MyNotificationClickHandler;
import com.prinozo.mmcassistant.util.BrandUtil;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.DynamicTimeFormat;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.SystemUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate. It is still null during attachBaseContext. The initThirdServer
     * thread and initLocalSdk pass it to SDKs as their context.
     */
    public static MyApplication myApplication;

    /**
     * Assigned only in the main process, so it stays null in any other process that runs this
     * Application.
     */
    private TencentLocationManager mLocationManager;

    @Override
    public void onCreate() {

        super.onCreate();

        // Must be assigned before any initializer runs, because the background thread and the SDK
        // setup code read this static field rather than this.
        myApplication = this;

        //初始化各种资源
        initResourcesView();

        // HTTP setup at launch goes through DelaySdkInit with this Application as context, not
        // through initHttp below.
        DelaySdkInit.INSTANCE.initHttp(this);
        //初始化友盟推送

        initUmengSDK();

        Toaster.init(this);


        //获取单例 locationManager
        if (isMainProc()) {
            // onCreate also runs in secondary processes. isMainProc limits location setup to the
            // process whose name equals the package name, so a process named "<package>:push"
            // would skip it.
            mLocationManager = TencentLocationManager.getInstance(this);
            // 设置定位坐标系类型为国测局坐标系
            mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        }
    }

    /**
     * Uses two stages. preInit always runs, but the full SDK init runs only when SPUtils holds
     * "agree" as true. A missing key defaults to false, so the method returns right after preInit.
     */
    private void initUmengSDK() {
        //        日志报告
        UMConfigure.setLogEnabled(true);
//        友盟预初始化（并未完全初始化SDK）
        PushHelper.preInit(this);
        Log.d("TAG", "Application 中，友盟预初始化了");
//        获取是否同意隐私政策，如果同意则调用SDK 初始化函数
        if (!(boolean) SPUtils.get(this, "agree", false)) {
            return;
        }
        Log.d("TAG", "Application 中，正式初始化函数UMConfigure.init()初始化统计SDK");

//        子线程执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PushHelper.init does the full SDK init, push registration and click-handler
                // setup on a new thread, so onCreate does not wait on registration.
                PushHelper.init(getApplicationContext());
            }
        }).start();

    }

    //初始化SDK
    private void initLocalSdk() {
        //初始化各种资源
        initResourcesView();

        //低功耗蓝牙sdk
        BleProxy.getInstance().init(this);

        //初始化网络请求框架
        initHttp();
        //初始化第三方服务(含推送)
        initThirdServer();

        // At this point initThirdServer has only started its thread. IM and vendor push
        // registration can therefore run before ARouter, crash reporting and the BLE SDKs on that
        // thread are ready.
        initIm();

        //growing IO 埋点
        GrowingIO.startWithConfiguration(myApplication, new Configuration()
                .trackAllFragments()
                .setChannel(StringsUtil.getChannelName(myApplication))
                .setDebugMode(false)
                .setTestMode(false));

    }

    /**
     * 初始化必要的view(统一字体字号,统一控件尺寸)
     */
    private void initResourcesView() {
        Resources res = super.getResources();
        // setToDefaults resets fontScale to 1.0. Applying this configuration keeps the app from
        // following the system font-size setting, together with AutoSize's font-scale exclusion
        // below.
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        //设置适配非字体缩放
        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        // From API 28, WebView does not allow several processes to share one data directory. Any
        // process whose name differs from the package name gets a suffix based on its process
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android 9.0及以上：为了保证多进程使用Webview不产生冲突
            String processAppName = getProcessName(getApplicationContext()); // 获取当前进程名
            // 如果应用不使用多进程情况下，使用默认的WebView数据目录即可
            if (!getApplicationContext().getPackageName().equals(processAppName)) {
                // Must run before this process creates any WebView, because setDataDirectorySuffix
                // throws IllegalStateException once WebView is in use. onCreate is early enough
                // for that.
                WebView.setDataDirectorySuffix(processAppName);
            }
        }

    }

    //获取当前进程名，用于区分多进程下的WebView数据目录
    private String getProcessName(Context context) {
        // Returns null for a null context, or when no running process has this pid. In the second
        // case isMainProc returns false.
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            // Matches by this process's own pid, because one app can run several processes under
            // different names.
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 初始化第三方服务(含推送)
     */
    public void initThirdServer() {
        // Every step below runs in order on one background thread while the caller continues. Code
        // that uses ARouter, the player config or BLE right after this call may run before they
        // are set up.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //初始化刷新控件
                initRefresh();
                //初始化U-Mei push推送服务
                initUmengPush();
                //初始化ARouter
                initArouter();
                //初始化Bugly
                CrashReport.initCrashReport(getApplicationContext(), GlobalUrl.BUGLY[GlobalUrl.ENV_INDEX], true);

                //初始化播放器
                VideoViewConfig config = VideoViewConfig.newBuilder()
                        .setPlayerFactory(ExoMediaPlayerFactory.create())
                        .build();
                // Sets a global default, so VideoViews created later use the ExoPlayer-based
                // factory.
                VideoViewManager.setConfig(config);
                //初始化低功耗蓝牙
                BleManager.getInstance().init(myApplication);
                //欧姆龙血压秤sdk
                IXDADEXLib.getInstance().registerApp("IXDADEX_APP_KEY_PLACEHOLDER", myApplication);
                // Runs after registerApp on the same thread, so the device manager starts after
                // the library is registered.
                OHQDeviceManager.init(myApplication);

                // Sends the event only for logged-in users, once each time this thread runs. If
                // "user_id" is missing, login_userId is sent as an empty string.
                if ((boolean) SPUtils.get(myApplication, "is_login", false)) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("login_userId", SPUtils.get(getApplicationContext(), "user_id", ""));
                    } catch (JSONException e) {
                        // If put fails, the event is still tracked, just without login_userId.
                        e.printStackTrace();
                    }
                    /** 上传自定义事件 */
                    GrowingIO.getInstance().track("loginOpenNumberAction", params);
                }

            }
        }.start();
    }

    private void initArouter() {
        // openLog and openDebug are called before init so that they apply to the router init
        // creates.
        ARouter.openLog();
        ARouter.openDebug();
        ARouter.init(this); // 尽可能早，推荐在Application中初始化
    }

    //IM的初始化
    private void initIm() {
        // Starts IM with a fixed SDK app id and a null config. Each listener callback only
        // forwards to super, and onConnectFailed also logs the error text.
        TUIKit.init(myApplication, 1400588282, null, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
            }

            @Override
            public void onConnectFailed(int code, String error) {
                Log.d("IM=====", error);
                super.onConnectFailed(code, error);
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);
            }
        });
        //oppo
        HeytapPushManager.init(this, true);
        // HeytapPushManager.init runs for every brand. After that, only the first matching brand
        // registers: Xiaomi, then Huawei, then Meizu, then vivo. Any other brand falls to the else
        // branch.
        if (BrandUtil.isBrandXiaoMi()) {
            // 小米离线推送
            MiPushClient.registerPush(this, "MI_APP_ID_PLACEHOLDER", "MI_APP_KEY_PLACEHOLDER");
        } else if (BrandUtil.isBrandHuawei()) {
            // turnOnPush is asynchronous. The listener only logs whether it succeeded.
            HmsMessaging.getInstance(this).turnOnPush()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {

                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.i("TAG", "huawei turnOnPush Complete");
                            } else {
                                Log.e("TAG", "huawei turnOnPush failed: ret=" + task.getException()
                                        .getMessage());
                            }
                        }
                    });
            // HMS离线推送
        } else if (MzSystemUtils.isBrandMeizu(this)) {
            // 魅族离线推送
            PushManager.register(this, "MEIZU_APP_ID_PLACEHOLDER", "MEIZU_APP_KEY_PLACEHOLDER");

        } else if (BrandUtil.isBrandVivo()) {
            try {
                // A VivoPushException is caught and printed, so a vivo init failure does not stop
                // the rest of IM and push setup.
                PushClient.getInstance(getApplicationContext()).initialize();
            } catch (VivoPushException e) {
                e.printStackTrace();
            }
            // vivo离线推送
        } else {
            // Only asks whether push is supported. The return value is not used.
            HeytapPushManager.isSupportPush(this);
        }
    }

    /**
     * 初始化U-Mei push推送服务
     */
    private void initUmengPush() {
        //        日志报告
        UMConfigure.setLogEnabled(true);

        // Full init using the per-environment app key and message secret from the ENV_INDEX slot,
        // with channel "mmcassistant". PushHelper uses "yingyongbao".
        UMConfigure.init(this, GlobalUrl.APP_KEYS[GlobalUrl.ENV_INDEX], "mmcassistant", UMConfigure.DEVICE_TYPE_PHONE,
                GlobalUrl.MESSAGE_SECRETS[GlobalUrl
                        .ENV_INDEX]);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        /* 注册推送服务*/
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // Stores the token first, so later reads of DeviceConfig see it.
                DeviceConfig.getInstance().setDeviceToken(deviceToken);
                // initHttp read the device token before registration finished. Reading the current
                // global headers, replacing deviceToken and setting the map back lets later
                // ViseHttp requests carry the new token.
                Map<String, String> headers = ViseHttp.CONFIG().getGlobalHeaders();
                headers.put("deviceToken", deviceToken);
                ViseHttp.CONFIG().globalHeaders(headers);

                Log.e("MyApplication", "--->>> onSuccess, s is " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("MyApplication", "--->>> onFailure, s is " + errCode + ", s1 is " + errDesc);
            }

        });

        // Notification taps from this registration are routed to MyNotificationClickHandler.
        mPushAgent.setNotificationClickHandler(new MyNotificationClickHandler());
    }

    /**
     * 初始化网络请求(vise)
     */
    public void initHttp() {
        Log.e("pan11", "MMMMMMMMMMMMM" + Build.VERSION.RELEASE);
        Map<String, String> globalHeaders = new HashMap<>();
        // Builds the X-ZZ-APP-INFO value as JSON, for example
        // {"zz_app_id":"130001","zz_app_name":"android_guanjia","zz_app_version":"3.12.4"}. Key
        // order follows HashMap iteration and is not fixed.
        HashMap<String, String> headerModel = new HashMap<>();
        headerModel.put("zz_app_id", "130001");
        headerModel.put("zz_app_name", "android_guanjia");
        headerModel.put("zz_app_version", "3.12.4");
        Gson gson = new Gson();
        String appInfoHeader = gson.toJson(headerModel);
        // With no stored token, Access-Token is "". For the same reason Authorization below
        // becomes "Bearer " with a trailing space.
        globalHeaders.put("Access-Token", (String) SPUtils.get(getApplicationContext(), "access_token", ""));
        globalHeaders.put("deviceToken", DeviceConfig.getInstance().getDeviceToken());
        globalHeaders.put("system", "Android");
        globalHeaders.put("X-ZZ-APP-INFO", appInfoHeader);
        globalHeaders.put("Authorization", "Bearer " + SPUtils.get(getApplicationContext(), "new_access_token", ""));
        globalHeaders.put("VERSION", "3.12.4.0");
        // Produces, for example, "net=<class>;did=
        // <token>;c=<brand>;model=<model>;os=android;osver=<release>;lang=zh-cn;hw= ,
        // ;lat=;lon=;". If registration has not finished, the token part holds whatever
        // DeviceConfig returns at that moment.
        globalHeaders.put("X-User-Agent", "net=" + MyApplication.getNetworkClass(getApplicationContext()) + ";did=  " + DeviceConfig.getInstance().getDeviceToken()
                + ";c=" + Build.BRAND + ";model=" + Build.MODEL + ";os=android" + ";osver=" + Build.VERSION.RELEASE + ";lang=zh-cn;hw=" + " , " + ";lat=;lon=;");
        // ViseHttp.init must come before CONFIG() is configured.
        ViseHttp.init(this);

        // ENV_TYPE is used 1-based here: ENV_TYPE 1 selects SERVICE_URLS[0]. The other arrays are
        // indexed by ENV_INDEX.
        ViseHttp.CONFIG()
                //配置请求主机地址
                .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])

                .readTimeout(7000)   //请求的读取超时时间,单位是毫秒

                .writeTimeout(7000)  //请求的写入超时时间,单位是毫秒

                .connectTimeout(7000) //请求的连接超时时间,单位是毫秒

                .retryCount(3)       //设置请求失败重试次数

                .globalHeaders(globalHeaders)   //设置全局Header参数

                .interceptor(new HttpLogInterceptor().setLevel((getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
                        ? HttpLogInterceptor.Level.BODY : HttpLogInterceptor.Level.NONE)); //设置全局日志拦截器

        //配置日志
        ViseLog.getLogConfig()
                //设置日志打印开关
                .configAllowLog(true)
                .configShowBorders(false);                      //设置是否显示日志边框

        ViseLog.plant(new LogcatTree());   //添加Logcat打印

        // The second network layer gets its own per-environment API and H5 hosts, plus the header
        // map built above.
        CommonNetUtil.setBaseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        CommonNetUtil.setBaseH5Url(GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX]);
        CommonNetUtil.setHeadMap(globalHeaders);
    }

    private void initRefresh() {
        // These labels are static fields on the refresh classes. They must be set before any
        // ClassicsHeader or ClassicsFooter is created, or the earlier views keep the old text.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉可以刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新数据中...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "松开立即刷新";
        ClassicsHeader.REFRESH_HEADER_FINISH = "刷新完成";
        ClassicsHeader.REFRESH_HEADER_FAILED = "刷新失败";
        ClassicsHeader.REFRESH_HEADER_UPDATE = "上次更新 M-d HH:mm";
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";

        ClassicsHeader.REFRESH_HEADER_SECONDARY = "释放进入二楼";


        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载更多";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放立即加载";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载更多的数据...";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在加载...";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "加载失败";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "已经全部加载完毕";
        //设置全局刷新头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> {
                    // The creator runs for each SmartRefreshLayout that has no header of its own.
                    // It sets the theme colors, background F7F7F7 and accent 333333, on that
                    // layout.
                    layout.setPrimaryColorsId(R.color.color_F7F7F7, R.color.color_333333);//全局设置主题颜色
                    return new ClassicsHeader(context).setTextSizeTitle(14).setTimeFormat(new DynamicTimeFormat("最后更新: %s"));
                }
        );
        //设置全局刷新底部
        SmartRefreshLayout.setDefaultRefreshFooterCreator(
                (context, layout) -> new ClassicsFooter(context).setDrawableSize(20).setTextSizeTitle(14)
        );

    }

    /**
     * 该方法在Instrumentation.newApplication()中进行调用，该方法在Applicatio.OnCreate()之前被调用。
     * 因此，可以通过重写此方法提前处理部分功能代码
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Calls super first so the base context exists. MultiDex must be installed here rather
        // than in onCreate, before any class from a secondary dex is loaded.
        super.attachBaseContext(base);
        //这个是添加分割dex的代码
        MultiDex.install(this);
    }


    public static String getNetworkClass(Context context) {
        return SystemUtil.getNetWorkClass(context);
    }

    /**
     * Returns false when getProcessName returns null, so the location manager is then not created.
     */
    private boolean isMainProc() {
        // True only when the current process name equals the package name.
        return getPackageName().equals(getProcessName(getApplicationContext()));
    }

}
