package com.prinozo.mmcassistant.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the video lists.
 */
public class Utils {

    /** Takes the view out of the layout it is in, if any, so that it can join another one. */
    public static void removeViewFormParent(View view) {
        // Adding a view that still has a parent throws. A view whose parent is not a ViewGroup, or
        // that has none, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
