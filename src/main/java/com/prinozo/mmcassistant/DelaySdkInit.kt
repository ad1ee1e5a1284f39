/*
 * Sets up the app's third-party SDKs in one pass: the ViseHttp client and its logging,
 * pull-to-refresh texts and default header/footer, the IjkPlayer factory, Bugly crash reporting,
 * GrowingIO analytics and the scale's Bluetooth kit. initSdk is the entry, and the `first` flag
 * turns every later call into a no-op. After the individual inits, initSdk reads back the global
 * headers that initHttp installed from makeHttpHeader and fills in a device X-User-Agent string.
 * initUmengSDK and initGrowingIOLoginTrack are not called from initSdk. initGrowingIOLoginTrack
 * uses GrowingIO.getInstance(), so it belongs after initGrowingIo.
 */
package com.prinozo.mmcassistant

import android.app.Application
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.norveto.ppscale.PPBluetoothKit
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils
import com.vise.log.ViseLog
import com.vise.log.inner.LogcatTree
import com.vise.xsnow.http.ViseHttp
import com.vise.xsnow.http.interceptor.HttpLogInterceptor
import com.prinozo.mmcassistant.app.PushHelper
import com.prinozo.mmcassistant.network.legacy.GlobalUrl
import com.prinozo.mmcassistant.util.DynamicTimeFormat
import com.prinozo.mmcassistant.util.SPUtils
import com.prinozo.mmcassistant.util.SystemUtil
import org.json.JSONException
import org.json.JSONObject
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

object DelaySdkInit {

    /**
     * Starts true and is set false by the first initSdk call, so the SDKs are set up once per
     * process unless something sets it back to true.
     */
    var first = true

    fun initSdk(application: Application) {
        if (first) {
            // Cleared before any init runs, so if one of the inits below throws, a later call will
            // not retry them.
            first = false
            Log.d("TAG", "sdk 初始化")
            initHttp(application)
            initRefresh()
            initVideoViewManager()
            initIm(application)
            initBugly(application)
            initGrowingIo(application)
            // the body-fat scales' SDK: its Bluetooth client and the scale models it knows (a plain
            // config list in the assets)
            PPBluetoothKit.initSdk(application, "", "", "scale_devices.json")
            // Reads back the map that initHttp stored, so this step must come after initHttp; it
            // replaces the empty X-User-Agent and deviceToken entries set there.
            var globalHeaders = ViseHttp.CONFIG().getGlobalHeaders()
            // Builds semicolon-separated key=value pairs, e.g. "net=<class>;did=
            // ;c=<brand>;model=<model>;os=android;osver=<release>;lang=zh-cn;hw= , ;lat=;lon=;".
            globalHeaders["X-User-Agent"] = "net=" + SystemUtil.getNetWorkClass(application).toString() +
                    ";did=" + "  " + // 设备 ID
                    ";c=" + Build.BRAND + ";model=" + Build.MODEL + ";os=android;osver=" +
                    Build.VERSION.RELEASE + ";lang=" + "zh-cn" + ";hw= " + ","
                    .toString() + " " + ";lat=" + ";lon=" + ";"
            globalHeaders["deviceToken"] = ""
            // Writes the patched map back as the client's global headers.
            ViseHttp.CONFIG().globalHeaders(globalHeaders)
        }
    }

    fun initVideoViewManager() {
        // The player factory is set through ThreadUtils.execute instead of directly on the
        // caller's thread.
        ThreadUtils.execute {
            VideoViewManager.setConfig(
                VideoViewConfig.newBuilder()
                    .setPlayerFactory(IjkPlayerFactory.create()).build()
            )
        }
    }

    fun initHttp(application: Application) {
        val headerMap = makeHttpHeader()
        // Bodies are logged in every environment except index 2, which keeps level NONE.
        var level = HttpLogInterceptor.Level.NONE
        if (GlobalUrl.ENV_INDEX != 2) {
            level = HttpLogInterceptor.Level.BODY
        }
        ViseHttp.init(application)
        // Base URL and, in initBugly, the Bugly id are both picked by ENV_INDEX, so each array
        // needs an entry at that index.
        ViseHttp.CONFIG()
            .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX]) //基础路径（必须使用"/"结尾）
            .readTimeout(30)
            .writeTimeout(30)
            .connectTimeout(30)
            .retryCount(1)
            .globalHeaders(headerMap)
            .interceptor(HttpLogInterceptor().setLevel(level))
        ViseLog.getLogConfig() //全局日志配置
            .configAllowLog(true) //是否输出日志，正式上线的时候，建议关闭(建议使用BuildConfig.Debug)
            .configShowBorders(false) //是否排版显示
        ViseLog.plant(LogcatTree()) //添加打印日志信息到Logcat的树
        Log.e("pan", "MMMMMMMMMMMMM")
    }

    /**
     * Tokens are read from SPUtils when this runs, so the headers hold whatever was stored at that
     * moment. Authorization gets "Bearer " plus new_access_token, which is just "Bearer " when
     * nothing is saved. X-ZZ-APP-INFO is the Gson JSON of the three zz_app_* entries, in HashMap
     * order. deviceToken and X-User-Agent start empty and are filled by initSdk.
     */
    fun makeHttpHeader(): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        val map1 = HashMap<String?, String?>()
        map1["zz_app_id"] = "130001"
        map1["zz_app_name"] = "android_guanjia"
        map1["zz_app_version"] = "4.8.8"
        val appInfo = Gson().toJson(map1)
        headerMap["Access-Token"] = SPUtils.get("access_token", "") as String
        headerMap["deviceToken"] = ""
        headerMap["system"] = "Android"
        headerMap["X-ZZ-APP-INFO"] = appInfo
        headerMap["Authorization"] = "Bearer " + SPUtils.get("new_access_token", "")
        headerMap["VERSION"] = "4.8.8.0"
        headerMap["X-User-Agent"] = ""
        headerMap["request-source"] = "new_health_app"
        return headerMap
    }

    /**
     * Replaces the library's header and footer texts with Chinese strings and registers the
     * default creators SmartRefreshLayout uses for its header and footer.
     */
    private fun initRefresh() {
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉可以刷新"
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新数据中..."
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载..."
        ClassicsHeader.REFRESH_HEADER_RELEASE = "松开立即刷新"
        ClassicsHeader.REFRESH_HEADER_FINISH = "刷新完成"
        ClassicsHeader.REFRESH_HEADER_FAILED = "刷新失败"
        ClassicsHeader.REFRESH_HEADER_UPDATE = "上次更新 M-d HH:mm"
        // This empty value replaces the one above, so it is the update text in effect.
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        ClassicsHeader.REFRESH_HEADER_SECONDARY = "释放进入二楼"
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载更多"
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放立即加载"
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载更多的数据..."
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在加载..."
        ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成"
        ClassicsFooter.REFRESH_FOOTER_FAILED = "加载失败"
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "已加载全部内容"
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_F7F7F7, R.color.color_333333)
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so titles are 14dp; the last-update line is
            // formatted by DynamicTimeFormat with the given pattern.
            ClassicsHeader(context).setTextSizeTitle(1, 14f)
                .setTimeFormat(DynamicTimeFormat("最后更新: %s"))
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context)
                .setDrawableSize(20f)
                .setTextSizeTitle(1, 14f)
        }
    }

    /**
     * Body is empty, so the IM step in initSdk does nothing.
     */
    private fun initIm(application: Application) {
    }


    /** Umeng's statistics and push, once the user has agreed to the privacy terms. */
    fun initUmengSDK() {
        // Uses the global App.sApp rather than a passed Application, so it needs that field set
        // before being called.
        PushHelper.init(App.sApp)
    }

    fun initBugly(application: Application) {
        // The third argument turns on Bugly's debug mode.
        CrashReport.initCrashReport(application, GlobalUrl.BUGLY[GlobalUrl.ENV_INDEX], true);
    }

    /**
     * Every fragment is tracked and events carry App.sChannel, with debug and test modes off.
     */
    fun initGrowingIo(application: Application) {
        //GrowingIO 初始化
        GrowingIO.startWithConfiguration(
            application, Configuration()
                .trackAllFragments()
                .setChannel(App.sChannel)
                .setDebugMode(false)
                .setTestMode(false)
        )
    }

    /**
     * Only when SPUtils reports a login is a loginOpenNumberAction event sent, carrying
     * login_userId. A JSONException from put is only printed, and the event is then still tracked
     * with an empty object.
     */
    fun initGrowingIOLoginTrack() {
        val loginState: Boolean = SPUtils.get("is_login", false) as Boolean
        if (loginState) { //已登录
            val loginJson = JSONObject()
            try {
                loginJson.put(
                    "login_userId", SPUtils.get("user_id", "")
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            GrowingIO.getInstance().track("loginOpenNumberAction", loginJson)
        }
    }

}
