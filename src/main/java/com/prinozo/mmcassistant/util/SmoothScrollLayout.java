package com.prinozo.mmcassistant.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The vertical block of the housekeeper page that its scroll view brings into sight smoothly.
 */
public class SmoothScrollLayout extends LinearLayout {

    public SmoothScrollLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SmoothScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always vertical: this call overrides any android:orientation given in the XML
        // attributes.
        setOrientation(VERTICAL);
    }
}
