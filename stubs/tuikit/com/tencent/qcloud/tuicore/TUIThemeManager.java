package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for TUICore's theme manager (no registry serves TUICore): the resource that a theme
 * attribute of the context's theme points at.
 */
public class TUIThemeManager {
    public static int getAttrResId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.resourceId;
    }
}
