/*
 * Exposes native actions to the measurement web page through the JS bridge. The page can report
 * that its content has loaded, open the reorder screen or a data dialog, navigate to other H5
 * pages, and open the smart-ring app or its download page. The two load-complete callbacks share
 * mIsLoadComplete, so only the first of them to arrive posts its EventBus event during the life of
 * this object. Page arguments reach each bridged method as an Object.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.prinozo.mmcassistant.activity.measure.RecordUrlHelper;
import com.prinozo.mmcassistant.model.event.MeasureHeaderLoadCompleteEvent;
import com.prinozo.mmcassistant.model.event.MeasureLoadCompleteEvent;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.webview.DsNestedScrollWebView;
import com.prinozo.mmcassistant.webview.DsWebView;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.prinozo.mmcassistant.webview.js.DSWebviewJs;

import org.greenrobot.eventbus.EventBus;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DSystemWebView;

public class CeliangWebviewJs extends DSWebviewJs {


    /**
     * All three constructors accept a different web view type and pass it straight to DSWebviewJs,
     * which supplies mActivity.
     */
    public CeliangWebviewJs(FragmentActivity activity, DsNestedScrollWebView dsWebView) {
        super(activity, dsWebView);
    }

    public CeliangWebviewJs(FragmentActivity activity, DsWebView dsWebView) {
        super(activity, dsWebView);
    }

    public CeliangWebviewJs(FragmentActivity activity, DSystemWebView dsWebView) {
        super(activity, dsWebView);
    }

    /**
     * Shared by measureHeaderLoadComplete and measureLoadComplete; once set, later calls to either
     * return without posting, and no code here clears it.
     */
    public boolean mIsLoadComplete = false;

    @JavascriptInterface
    public void measureHeaderLoadComplete(Object view, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call measureHeaderLoadComplete");
        Log.d("H5PageFragment", "Call measureHeaderLoadComplete");
        // Guard against repeat calls from the page: if the header reports first, its event posts
        // and a later measureLoadComplete returns at once.
        if (mIsLoadComplete) {
            return;
        }
        mIsLoadComplete = true;
        EventBus.getDefault().post(new MeasureHeaderLoadCompleteEvent());
    }

    @JavascriptInterface
    public void measureLoadComplete(Object view, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call measureLoadComplete");
        Log.d("H5PageFragment", "Call measureLoadComplete");
        if (mIsLoadComplete) {
            return;
        }
        mIsLoadComplete = true;
        EventBus.getDefault().post(new MeasureLoadCompleteEvent());
    }

    /**
     * Starts ReorderCeliangItemActivity with no extras; the view and handler arguments are
     * ignored.
     */
    @JavascriptInterface
    public void reorderMeasureItem(Object view, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call reorderMeasureItem");
        Intent intent = new Intent(mActivity, ReorderCeliangItemActivity.class);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void tirPopup(Object view, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call tirPopup");
        new TirDataDialog().showDialog(mActivity.getSupportFragmentManager());
    }

    /**
     * Gson target for jumpToUrl; the field names must match the JSON keys title and url.
     */
    private static class JumpToUrl {
        String title;
        String url;
    }

    /**
     * msg must be a JSON string such as {"title":"T","url":"/page"}. The url is passed through
     * ServerUrl.getH5Url, and WebViewActivity then opens the result with title as its title.
     */
    @JavascriptInterface
    public void jumpToUrl(Object msg, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call jumpToUrl:" + msg);
        Gson gson = new Gson();
        JumpToUrl url = gson.fromJson((String) msg, JumpToUrl.class);
        WebViewActivity.jump(
                mActivity,
                ServerUrl.getH5Url(url.url),
                url.title, false);
    }

    private static final String ZHAOGUAN_PACKAGE_NAME = "com.zhaoguan.ring";
    private static final String ZHAOGUAN_DOWNLOAD_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zhaoguan.ring";

    @JavascriptInterface
    public void openSmartRingApp(Object view, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call openSmartRingApp");
        // Bridge methods are called off the main thread, so the package check and the activity
        // starts are posted to the UI thread.
        mActivity.runOnUiThread(() -> {
            // 检查应用是否已安装
            boolean isInstalled = isAppInstalled(ZHAOGUAN_PACKAGE_NAME);
            Log.d("DSWebViewJs", "openSmartRingApp isInstalled: " + isInstalled + ", packageName: " + ZHAOGUAN_PACKAGE_NAME);
            
            if (isInstalled) {
                // getLaunchIntentForPackage returns null when the package has no launcher entry,
                // so even an installed app can fall back to the download page.
                Intent intent = mActivity.getPackageManager()
                        .getLaunchIntentForPackage(ZHAOGUAN_PACKAGE_NAME);
                Log.d("DSWebViewJs", "openSmartRingApp intent: " + intent);
                if (intent != null) {
                    // NEW_TASK opens the target in its own task rather than stacking it on this
                    // activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } else {
                    // Intent为null，跳转到下载地址
                    Log.d("DSWebViewJs", "openSmartRingApp intent is null, open download page");
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, 
                            Uri.parse(ZHAOGUAN_DOWNLOAD_URL));
                    downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(downloadIntent);
                }
            } else {
                // 应用未安装，跳转到下载地址
                Log.d("DSWebViewJs", "openSmartRingApp not installed, open download page");
                Intent intent = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse(ZHAOGUAN_DOWNLOAD_URL));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void openSmartRingDetail(Object view, CompletionHandler<String> handler) {
        Log.d("DSWebViewJs", "Call openSmartRingDetail");
        // Opens the record page that RecordUrlHelper maps to the smart_ring key inside
        // WebViewActivity.
        WebViewActivity.jump(mActivity,
                RecordUrlHelper.get("smart_ring"),
                "测量数据记录",
                false);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager cannot find,
     * which this method reads as not installed.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            mActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
