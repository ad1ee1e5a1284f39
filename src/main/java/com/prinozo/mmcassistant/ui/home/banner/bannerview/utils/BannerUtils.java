package com.prinozo.mmcassistant.ui.home.banner.bannerview.utils;

import android.content.res.Resources;

public class BannerUtils {

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
