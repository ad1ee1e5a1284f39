package com.tencent.qcloud.tuicore.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for TUICore's screen helper (no registry serves TUIKit): dp to pixels and the screen
 * width, from the display metrics.
 */
public class ScreenUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
