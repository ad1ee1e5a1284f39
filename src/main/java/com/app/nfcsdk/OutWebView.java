/*
 * Shows the bundled nfc_out page with today's saved temperature readings for one user. Readings
 * are read from SPUtils under the key temperature as a JSON list and kept only if dated today with
 * a name equal to the user's. They are then turned into a string by NfcUtil.createWebData and held
 * in webData, which the page pulls through MyBrowserAPI.getLocationData. The same interface lets
 * the page open AmplifyActivity for the current user. queryOrDeleteLocalTempData runs once from
 * the constructor and can be called again to switch user or to drop that user's last reading of
 * today, reloading the page each time.
 */
package com.app.nfcsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.app.nfcsdk.bean.Temperature;
import com.app.nfcsdk.bean.User;
import com.app.nfcsdk.ui.AmplifyActivity;
import com.app.nfcsdk.util.NfcUtil;
import com.app.nfcsdk.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OutWebView extends WebView {

    Context context;

    /**
     * Starts empty; the early return in queryOrDeleteLocalTempData leaves it unchanged, so the
     * page may see earlier data.
     */
    String webData = "";

    User user;
    public OutWebView(Context context,User user) {
        super(context);
        this.context = context;
        this.user = user;
        init();
    }

    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        addJavascriptInterface(new Object()
        {
            @JavascriptInterface
            public void goToAmplifyActivity() {
                // The user is read at call time, so a later queryOrDeleteLocalTempData call with
                // another user changes who is opened.
                if (user == null) {
                    Toast toast = Toast.makeText(context,"未录入用户",Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                Intent intent = new Intent(context,AmplifyActivity.class);
                intent.putExtra("name",user.getName());
                context.startActivity(intent);
            }

            @JavascriptInterface
            public String getLocationData() {
                return webData;
            }
        }, "MyBrowserAPI");

        // Loading the constructor's user right away means the first page load already has data.
        queryOrDeleteLocalTempData(true,user);
    }

    //isQuery true 取出今天的本地数组，false 删除本地最后一个
    public void queryOrDeleteLocalTempData(boolean isQuery,User u) {
        this.user = u;
        Gson gson=new Gson();
        String temperature = (String) SPUtils.getInstance().get("temperature","");
        Log.e("获取本地数据",gson.toJson(temperature));

        // No stored list or no user: the page reloads without webData being recomputed.
        if (temperature.equals("") || user==null) {
            loadUrl("file:///android_asset/nfc_out.html");
            VdsAgent.loadUrl(this, "file:///android_asset/nfc_out.html");
            return;
        }

        Type listType = new TypeToken<List<Temperature>>(){}.getType();

        // The stored string must be a JSON array of Temperature objects.
        List<Temperature> list = gson.fromJson(temperature, listType);

        List<Temperature> temList = new ArrayList<>();

        for (Temperature tem: list) {
            if (isToady(tem.getTime())) {
                if (user!=null) {
                    if (user.getName().equals(tem.getName())) {
                        temList.add(tem);
                    }
                }
            }
        }

        // Only the last of today's entries for this user is removed from the stored list; other
        // users' entries and earlier days are kept.
        if (!isQuery && !temList.isEmpty())  {
            // temList holds the same objects as list, so remove(Object) finds the entry. Taking it
            // out of temList as well keeps the web data built below in step with what was saved.
            // The recursive call reloads the page from the new stored list before this call
            // carries on.
            list.remove(temList.remove(temList.size()-1));
            SPUtils.getInstance().put("temperature",gson.toJson(list));
            queryOrDeleteLocalTempData(true,user);
        }

        String json = gson.toJson(temList);
        Log.e("获取当天数据",json);

        webData = NfcUtil.getInstance(context).createWebData(temList);

        Log.e("web数组数据",json);

        loadUrl("file:///android_asset/nfc_out.html");
        VdsAgent.loadUrl(this, "file:///android_asset/nfc_out.html");
    }

    /**
     * Compares only the first ten characters of time, read as yyyy-MM-dd, with today's date in the
     * device's default time zone. time must have at least ten characters, and text that fails to
     * parse counts as not today.
     */
    private boolean isToady(String time) {
        Calendar t = Calendar.getInstance();
//获取当前的时间是几月几号
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String start = formatter.format(t.getTime());
        System.out.println("今天的日期是：" + start);
        Log.e("日期",time.substring(0,10));
        try {
            String millis = formatter.format(formatter.parse(time.substring(0,10)));
            if (millis.equals(start)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
