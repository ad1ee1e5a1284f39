/*
 * Shows one person's temperature history in a local HTML chart page. onCreate reads the person's
 * name from the intent and builds two JSON strings with parseWebData: the x-axis labels, then the
 * chart rows. passingParametersToWeb exposes both to the page through a JavaScript bridge and
 * loads the page. The WebView is attached to frame_layout only after the first layout pass.
 * Readings come from the JSON list stored under the "temperature" key in SPUtils, and only those
 * whose name matches the intent extra are used.
 */
package com.app.nfcsdk.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.nfcsdk.R;
import com.app.nfcsdk.bean.Temperature;
import com.app.nfcsdk.util.SPUtils;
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
     * Value of the "name" intent extra; parseWebData keeps only stored readings whose name equals
     * it.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amplify);

        frame_layout = findViewById(R.id.frame_layout);

        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        name = getIntent().getStringExtra("name");

        mWebView = new WebView(this);

        // Both calls rebuild the same 18 time slots from the current clock; false yields the label
        // array and true yields the rows.
        String resultDataX = parseWebData(false);
        final String resultDataY = parseWebData(true);
        passingParametersToWeb(resultDataX, resultDataY);
        mWebView.setLayoutParams(layoutParams);
        // The listener removes itself on its first callback, so the WebView is added to
        // frame_layout exactly once, after layout has run.
        frame_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frame_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                frame_layout.addView(mWebView);
            }
        });


    }

    /**
     * The page reads the data by calling MyBrowserAPI.getX() and MyBrowserAPI.getData(), and can
     * close this activity through MyBrowserAPI.finishActivity(). JavaScript must be enabled for
     * the page to reach the bridge at all.
     */
    public void passingParametersToWeb(final String xJson, final String dataJson) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//使用宽视口
        webSettings.setLoadWithOverviewMode(true);
        Object jsBridge = new Object() {
            @JavascriptInterface
            public String getX() {
                return xJson;
            }
            @JavascriptInterface
            public String getData() {
                return dataJson;
            }

            @JavascriptInterface
            public void finishActivity() {
                finish();
            }
        };
        // Registered before the page is loaded, because an added interface is only visible to
        // pages loaded after it.
        mWebView.addJavascriptInterface(jsBridge, "MyBrowserAPI");

        mWebView.loadUrl("file:///android_asset/nfc_amplify.html");
        VdsAgent.loadUrl((View) mWebView, "file:///android_asset/nfc_amplify.html");
    }

    /**
     * Returns chart JSON. With needMperatice false it gives the 18 slot labels; with true it gives
     * rows of [slot index, temperature, type]. With nothing stored, true gives an empty string and
     * false still gives the labels.
     */
    private String parseWebData(boolean needMperatice) {
        Gson gson = new Gson();

        Calendar calendar = Calendar.getInstance();
        // The window starts at midnight two days back, e.g. on the 10th it starts at the 8th at
        // 00:00.
        calendar.add(Calendar.DATE, -2);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long times = calendar.getTimeInMillis();

        //每4小时一个时间点
        List<Long> all24Dates = new ArrayList<>();
        //各时间点对应的x坐标
        List<String> all24dateX = new ArrayList<>();
        // Builds eighteen 4-hour slot ends, from window start plus 4 h to plus 72 h, so the slots
        // span the day before yesterday through the end of today. The largest offset, 18 ×
        // 14,400,000 = 259,200,000 ms, still fits in an int.
        for (int i = 1; i < 19; i++) {
            int timeLevel = i * 60 * 60 * 4 * 1000;
            all24Dates.add(times + timeLevel);
        }

        //拼x坐标的字符串
        for (int i = 0; i < all24Dates.size(); i++) {
            long theTime = all24Dates.get(i);
            // Label example: a slot end on March 8 at 04:00 becomes "03-08 04:00".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH");
            String thiDate = simpleDateFormat.format(new Date(theTime));
            if (thiDate.contains("00")) {
                thiDate.replace("00", "24");
            }
            thiDate = thiDate + ":00";
            all24dateX.add(thiDate);
        }

        String saveTempString = (String) SPUtils.getInstance().get("temperature", "");

        //时间区间的所有温度
        List<List<Double>> lists = new ArrayList<>();
        List<List<Double>> resultLists = new ArrayList<>();

        if (saveTempString.equals("")) {
            if (needMperatice) {
                return "";
            } else {
                return gson.toJson(all24dateX);
            }
        } else {
            List<Temperature> saveTemp = new Gson().fromJson(saveTempString, new TypeToken<List<Temperature>>() {
            }.getType());

            //区分区间
            for (int i = 0; i < saveTemp.size(); i++) {
                for (int j = 0; j < all24Dates.size(); j++) {
                    // A reading goes into the first slot whose end is later than its time.
                    // Readings before the window start, at or after the last slot end, or for other
                    // names, are dropped.
                    if (saveTemp.get(i).getTimeLong() >= times && saveTemp.get(i).getTimeLong() < all24Dates.get(j) && saveTemp.get(i).getName().equals(name)) {
                        // Example: with the window starting at 00:00, a reading at 06:10 on the
                        // first day is not before slot 0's end (04:00) but is before slot 1's end
                        // (08:00), so it gets j = 1.
                        lists.add(Arrays.asList((double) j, (double) saveTemp.get(i).getTemperature(), (double) saveTemp.get(i).getType()));//对应的list
                        break;
                    }
                }
            }
        }


        Log.e("所有数据",gson.toJson(lists));


        //重复时间段删除前面的

        for (int m = 0; m < lists.size(); m++) {
            int mInt = (int)Math.round(lists.get(m).get(0));
            if((m+1)==lists.size()){
                resultLists.add(lists.get(m));
            }else if((m+1)<lists.size()){
                int iInt = (int)Math.round(lists.get(m+1).get(0));
                if(iInt == mInt){
                    // Removing shifts the next row to index m. The index is stepped back so the
                    // following m++ re-examines index m, and a run of equal slots collapses to its last row.
                    lists.remove(m);
                    if(m==0){
                        m=-1;
                    }else{
                        m = m-1;
                    }
                }else{
                    resultLists.add(lists.get(m));
                }
            }
        }


        Log.e("web 体温数据", gson.toJson(resultLists));
        Log.e("x轴坐标数据", gson.toJson(all24dateX));


        if (needMperatice) {
            return gson.toJson(resultLists);
        } else {
            return gson.toJson(all24dateX);
        }

    }

}
