/*
 * Shows a chart page from the app's assets in a WebView, filled with one user's stored temperature
 * readings for the window that starts at midnight two days ago. parseWebData reads the JSON list
 * stored through SPUtils under the key "temperature" and builds two JSON strings: the x-axis
 * labels and the per-tick points. onCreate passes both to passingParametersToWeb, which exposes
 * them to the page through a JavaScript bridge. The WebView is attached only after the frame's
 * first layout pass.
 */
package com.app.nfcsdkclient.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.nfcsdkclient.R;
import com.app.nfcsdkclient.bean.TemperatureBean;
import com.app.nfcsdkclient.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AmplifyActivity extends AppCompatActivity {

    private WebView mWebView;
    private FrameLayout frame_layout;
    /**
     * User name from the "name" extra set by NfcUtil.goToAmplifyActivity; only stored readings
     * whose name equals it exactly are charted, so a null name charts nothing.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amplify);
        frame_layout = findViewById(R.id.frame_layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        name = getIntent().getStringExtra("name");

        mWebView = new WebView(AmplifyActivity.this);
        // Labels (false) and points (true) come from two separate reads of storage and are
        // captured by the bridge before the page loads.
        passingParametersToWeb(parseWebData(false), parseWebData(true));
        mWebView.setLayoutParams(params);
        // The listener removes itself before adding the view, so later layout passes don't add the
        // same WebView again.
        frame_layout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        frame_layout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        frame_layout.addView(mWebView);
                    }
                });


    }


    /**
     * x is the x-axis label JSON and jsonStr2 the point JSON; they are copied to finals so the
     * local bridge class can return them.
     */
    public void passingParametersToWeb(String x, String jsonStr2) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        final String jsonStr = x;
        final String jsonStr1 = jsonStr2;


        // Registered as MyBrowserAPI: the page pulls the chart input with getX and getData, and
        // closes this screen with finishActivity.
        class JsObject {
            @JavascriptInterface
            public String getX() {
                return jsonStr;
            }

            @JavascriptInterface
            public String getData() {
                return jsonStr1;
            }

            //供网页调用，关闭当前Activity
            @JavascriptInterface
            public void finishActivity() {
                finish();
            }
        }
        mWebView.addJavascriptInterface(new JsObject(), "MyBrowserAPI");
        mWebView.loadUrl("file:///android_asset/nfc_amplify.html");
        VdsAgent.loadUrl((View) mWebView, "file:///android_asset/nfc_amplify.html");
    }

    //初始化数据
    private String parseWebData(boolean isFlag) {

        // Returns the point JSON when isFlag is true and the label JSON otherwise; with nothing
        // stored, points come back as an empty string while labels are still built.
        Gson gson = new Gson();


        //获取两天前零点的时间
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -2);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        //两天前零点的时间戳
        long today = calendar.getTimeInMillis();

        List<Long> times = new ArrayList<>();
        List<String> timesStrings = new ArrayList<>();

        //存储x轴时间戳
        for (int i = 1; i < 19; i++) {
            // Tick i sits i*4 hours after the window start, so the 18 ticks run from 04:00 two
            // days ago to the midnight after today; the largest offset, 18*14,400,000 =
            // 259,200,000 ms, fits in an int before the long start is added.
            times.add(i * 60 * 60 * 4 * 1000 + today);
        }

        //存储x轴时间 10-19 10:00 这样的日期
        for (int i = 0; i < times.size(); i++) {
            long time = times.get(i);
            // Labels take the form MM-dd HH:00, so a tick at 08:00 ends in " 08:00".
            String dateString = new SimpleDateFormat("MM-dd HH").format(new Date(time));
            if (dateString.contains("00")) {
                dateString.replace("00", "24");
            }
            timesStrings.add(dateString + ":00");
        }


        Object xAxisData = timesStrings;

        //获取所有的本地数据
        Object data = SPUtils.getInstance().get("temperature", "");
        //获取当前用户的数据
        List<List<Double>> lists = new ArrayList<>();
        List<List<Double>> oneDayList = new ArrayList<>();
        if ("".equals(data)) {

            if (isFlag) {
                return "";
            } else {
                return gson.toJson(xAxisData);
            }

        }
        // The stored list holds every user's readings, in the order saveTemperatureToLocal
        // appended them.
        List<TemperatureBean> temperatureBeans = new Gson().fromJson((String) data, new TypeToken<List<TemperatureBean>>() {
        }.getType());


        for (int i = 0; i < temperatureBeans.size(); i++) {
            for (int j = 0; j < times.size(); j++) {
                // Each reading is placed at the first tick later than its time, so a reading at
                // 05:00 two days ago lands on index 1 (08:00). Readings before the window, after the
                // last tick, or of another user, are dropped.
                if (temperatureBeans.get(i).getTimeLong() >= today && temperatureBeans.get(i).getTimeLong() < times.get(j) && temperatureBeans.get(i).getName().equals(name)) {
                    // Each point is [tick index, temperature, type] as doubles, the shape the page
                    // gets from getData.
                    lists.add(Arrays.asList((double) j, (double) temperatureBeans.get(i).getTemperature(), (double) temperatureBeans.get(i).getType()));
                    break;
                }
            }
        }

        Log.e("所有数据", new Gson().toJson(lists));

        //相邻数据落在同一刻度时只保留后一条

        for (int i = 0; i < lists.size(); i++) {
            int in = (int) Math.round(lists.get(i).get(0));
            if (i + 1 == lists.size()) {
                oneDayList.add(lists.get(i));
            } else if (i + 1 < lists.size()) {
                int ii = (int) Math.round(lists.get(i + 1).get(0));
                if (ii == in) {
                    // After a removal the loop steps back one, so the same slot, now holding the
                    // later reading, is checked again; i = -1 becomes 0 after the increment.
                    // Example: ticks [2,2,5] become [2,5], giving points at 2 and 5. Only adjacent
                    // entries are compared, so equal ticks separated by another tick both stay.
                    lists.remove(i);
                    if (i == 0) {
                        i = -1;
                    } else {
                        i--;
                    }
                } else {
                    oneDayList.add(lists.get(i));
                }
            }


        }

        Log.e("web 体温数据", new Gson().toJson(oneDayList));
        Log.e("x轴坐标数据", new Gson().toJson(timesStrings));

        if (isFlag) {
            return gson.toJson(oneDayList);
        } else {
            return gson.toJson(xAxisData);
        }


    }


}
