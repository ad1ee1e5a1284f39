/*
 * Blends two opaque RGB colors by a fraction. The end colors are kept in fields, can be changed
 * with the setters, and are read on each getColor call.
 */
package com.prinozo.mmcassistant.util;

import android.graphics.Color;

public class LinearGradientUtil {
    //起始颜色
    private int mStartColor;
    //结束颜色
    private int mEndColor;

    /**
     * 构造函数
     *
     * @param startColor 起始颜色(16进制表示)
     * @param endColor   终止颜色
     */
    public LinearGradientUtil(int startColor, int endColor) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.mStartColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.mEndColor = endColor;
    }

    /**
     * Each channel moves start + (end - start) * fraction, and the +0.5 makes the int cast round
     * instead of truncate. For example, red 200 to 100 at 0.5 gives 200 - 50 + 0.5 = 150.5, which
     * becomes 150. Alpha is always forced to 255, so input alpha is ignored.
     */
    public int getColor(float fraction) {
        int startRed = Color.red(mStartColor);
        int startBlue = Color.blue(mStartColor);
        int startGreen = Color.green(mStartColor);
        //获取结束颜色中的RGB三原色
        int endRed = Color.red(mEndColor);
        int endBlue = Color.blue(mEndColor);
        int endGreen = Color.green(mEndColor);
        //获取起始位置与终点位置的色值差值
        double gapRed = (endRed - startRed) * fraction + 0.5;
        double gapGreen = (endGreen - startGreen) * fraction + 0.5;
        double gapBlue = (endBlue - startBlue) * fraction + 0.5;
        //生成动态颜色，透明度不变
        int r = (int) (startRed + gapRed);
        int g = (int) (startGreen + gapGreen);
        int b = (int) (startBlue + gapBlue);
        //获取渐变后的颜色
        int color = Color.argb(255, r, g, b);
        return color;
    }
}
