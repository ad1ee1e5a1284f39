package com.tencent.qcloud.tuikit.timcommon.util;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for TIMCommon's helper (no registry serves TUIKit): a new drawable of the same look,
 * so one configured drawable can serve many views.
 */
public class TUIUtil {
    public static Drawable newDrawable(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }
}
