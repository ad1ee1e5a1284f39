/*
 * Shows a bundled page listing today's locally stored temperature records for one user, and lets
 * that page open AmplifyActivity. The constructor keeps the context and user, then init enables
 * JavaScript, registers a "MyBrowserAPI" bridge and runs a first query. queryOrDeleteLocalTempData
 * reads the JSON list stored under "temperature" and keeps today's records whose name matches the
 * user, optionally deleting the newest of them. It then turns the rest into webData through
 * NfcUtil and reloads nfc_out.html, whose script reads webData back through getLocationData.
 */
package com.app.nfcsdkclient;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.app.nfcsdkclient.bean.TemperatureBean;
import com.app.nfcsdkclient.bean.UserBean;
import com.app.nfcsdkclient.ui.AmplifyActivity;
import com.app.nfcsdkclient.util.NfcUtil;
import com.app.nfcsdkclient.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OutWebView extends WebView {
    Context context;
    UserBean userBean;

    public OutWebView(Context context, UserBean userBean) {
        super(context);
        this.context = context;
        this.userBean = userBean;
        init();
    }

    /**
     * Starts empty, so the page gets an empty string until a query finds stored data; an
     * early-return query leaves the previous value in place.
     */
    String webData = "";
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goToAmplifyActivity() {
                // With no user the page only gets a toast; otherwise the user's name goes to
                // AmplifyActivity as the "name" extra.
                if (userBean == null){
                    Toast toast = Toast.makeText(context, "未录入用户", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }

                context.startActivity(new Intent(context, AmplifyActivity.class)
                        .putExtra("name", userBean.getName()));
            }

            @JavascriptInterface
            public String getLocationData() {
                return webData;
            }
        }, "MyBrowserAPI");
        queryOrDeleteLocalTempData(true, userBean);
    }


    /**
     * isQuery true only reloads; false first deletes the user's newest record for today. The
     * passed user replaces the stored one, so later bridge calls use it.
     */
    public void queryOrDeleteLocalTempData(boolean isQuery, UserBean userBean){
        this.userBean = userBean;
        Gson gson = new Gson();
        //本地存储
        String temperatureData = (String)SPUtils.getInstance().get("temperature", "");
        Log.e("获取本地数据", gson.toJson(temperatureData));


        // An empty store or a missing user skips parsing and just reloads the page with the
        // current webData.
        if (temperatureData.equals("") || userBean == null){
            loadUrl("file:///android_asset/nfc_out.html");
            VdsAgent.loadUrl((View) this, "file:///android_asset/nfc_out.html");
            return;
        }

        List<TemperatureBean> temperatureBeans = gson.fromJson(temperatureData, new TypeToken<List<TemperatureBean>>(){}.getType());

        //获取今天的
        List<TemperatureBean> todayBeans = new ArrayList<>();
        for (TemperatureBean a : temperatureBeans){
            if (isToady(a.getTime())){
                if (userBean == null){
                    continue;
                }

                // Records match the user by name equality only and keep their stored order, so the
                // last match is the one furthest down the stored list.
                if (userBean.getName().equals(a.getName())){
                    todayBeans.add(a);
                }
            }
        }

        // The last of today's records for this user is removed from the stored list, keeping
        // others' and earlier days' records. The recursive query reloads, then this
        // call goes on and loads the page again.
        if (!isQuery && !todayBeans.isEmpty()){
            TemperatureBean last = todayBeans.remove(todayBeans.size() - 1);
            temperatureBeans.remove(last);
            SPUtils.getInstance().put("temperature", gson.toJson(temperatureBeans));
            //重新调用本身
            queryOrDeleteLocalTempData(true, userBean);
        }
        // Example: with today's records A1, A2, A3 for this user and B1 for another, a delete
        // stores A1, A2, B1 and this call builds webData from A1 and A2, because todayBeans has
        // already lost A3.
        String todayData = gson.toJson(todayBeans);
        Log.e("获取当天数据", todayData);

        webData = NfcUtil.getInstance(context).createWebData(todayBeans);
        Log.e("web数组数据", todayData);

        loadUrl("file:///android_asset/nfc_out.html");
        VdsAgent.loadUrl((View) this, "file:///android_asset/nfc_out.html");
    }

    /**
     * Compares the first ten characters of time, parsed and re-formatted as yyyy-MM-dd, with
     * today's date in the default time zone; time needs at least ten characters, and an
     * unparseable prefix returns false.
     */
    private boolean isToady(String time){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String now=simpleDateFormat.format(calendar.getTime());
        System.out.println("今天的日期是："+now);

        Log.e("日期", time.substring(0, 10));

        String date = null;
        try {
            date = simpleDateFormat.format(simpleDateFormat.parse(time.substring(0, 10)));

            return date.equals(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
