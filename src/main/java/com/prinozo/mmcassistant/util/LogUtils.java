/*
 * Sends messages to Logcat under a fixed tag. It also holds helpers that format the current local
 * time or date.
 */
package com.prinozo.mmcassistant.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogUtils {
    public static void writerLog(String msg) {
        // Concatenating with "" turns a null message into the text "null".
        Log.d("lowTemperature","" + msg);
    }


    private static String getCurrentTime() {
        // 1、取得本地时间：
        Calendar cal = Calendar.getInstance();
        // 2、取得当前时间：
         SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String curTime = formatter.format(cal.getTime());
        return curTime;
    }

    private static String getCurrentDay() {
        // 1、取得本地时间：
        Calendar cal = Calendar.getInstance();
        // 2、取得当前日期：
         SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        String curTime = formatter.format(cal.getTime());
        return curTime;
    }
}
