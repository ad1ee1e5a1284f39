package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The vertical container of the housekeeper page's cards.
 */
public class SmoothScrollLayout extends LinearLayout {

    public SmoothScrollLayout(Context context) {
        super(context);
    }

    public SmoothScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
