package com.prinozo.mmcassistant.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class Utils {

    /** Takes the view out of its parent, if it has one, so that it can be added elsewhere. */
    public static void removeViewFormParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
