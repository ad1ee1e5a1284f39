/*
 * Static helpers for screen and text handling. Values convert between dp and px using the display
 * density, and the screen's pixel size is read from WindowManager. All occurrences of a keyword
 * are coloured in a Spannable. The SIM state is mapped to a yes or no answer.
 */
package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.prinozo.mmcassistant.R;

/**
 * <b>功能描述</b> 有关APP 的工具类
 */
public class AppUtils {

    /***
     * 根据手机的分辨率将dp的单位转成为px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        float density;
        try {
            // If reading the density throws, the value is returned truncated, as if density were
            // 1.
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpValue;
        }
        // Adding 0.5 before the cast rounds positive results to the nearest int: 10dp at density
        // 2.75 gives 27.5+0.5 = 28.
        return (int) (dpValue * density + 0.5f);
    }

    /***
     * 根据手机的分辨率将px(像素)的单位转成为dp
     */
    public static int px2dp(Context context, float pxValue) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        // Example: 100px at density 3 gives 33.33+0.5 = 33.83, which truncates to 33dp.
        return (int) (pxValue / density + 0.5f);
    }

    /***
     * * 获取手机宽度 像素
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // With no WindowManager the metrics keep their zero defaults, so the method returns 0.
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /***
     * * 获取手机高度 像素
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * @param context
     * @param text    目标文字
     * @param keyword 截取字符串
     * @return 需要高亮的 String
     * 多文字高亮，混合使用
     */
    public static CharSequence getHighLightText(Context context, String text, String keyword) {
        // text and keyword are both dereferenced, so neither may be null.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // An empty keyword is skipped; indexOf("") returns 0 every time, so the loop would never end.
        if (!keyword.isEmpty()){
            // colorPosition is the offset, in the original text, of the tail that is still being
            // searched; each match advances it past the coloured keyword.
            int colorPosition = 0;
            int matchIndex = 0;
            do {
                Log.i("getHighLightText","现在的text："+text);
                // The search runs on the shrinking tail, so matchIndex is relative to that tail,
                // not to the original text.
                matchIndex = text.indexOf(keyword);
                if (matchIndex >= 0) {
                    // Example: text "abXab", keyword "ab": first match at 0 colours 0-2; the tail
                    // "Xab" matches at 1, giving 2+1=3, so 3-5 is coloured.
                    colorPosition += matchIndex;
                    int colorEnd = colorPosition + keyword.length();
                    //设置高亮样式一：字体颜色高亮
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_f75000));
                    style.setSpan(foregroundColorSpan, colorPosition, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    colorPosition += keyword.length();
                    // Dropping everything up to the end of the match makes matches
                    // non-overlapping: "aaa" with keyword "aa" colours only 0 to 2.
                    text = text.substring(matchIndex + keyword.length());
                }
            } while (matchIndex >= 0 && text.length() > 0);
        }
        return style;
    }

    /**
     * 判断是否有SIM卡
     */
    public static boolean hasSimCard(Context context) {
        // Any exception, such as a null TelephonyManager, is caught and the method answers true.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            // Only ABSENT and UNKNOWN count as no card; other states, such as locked or not ready,
            // return true.
            boolean result = true;
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false; // 没有SIM卡
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = false;
                    break;
            }
            Log.d("try",result ? "有SIM卡" : "无SIM卡");
            return result;
        } catch (Exception e) {
            return true;
        }
    }
}
