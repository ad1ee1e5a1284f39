package com.vise.utils.view;

import android.content.Context;

/** Stand-in for ViseUtils' ViewUtil (not served by any registry). */
public class ViewUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
