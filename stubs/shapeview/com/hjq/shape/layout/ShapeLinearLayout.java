// Stand-in for ShapeView (com.hjq.shape.layout.ShapeLinearLayout): a LinearLayout (the code only
// binds it from a layout).
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShapeLinearLayout extends LinearLayout {
    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        // Shape attributes are not read here, unlike ShapeView's layout, which draws them as its
        // background.
        super(context, attrs);
    }
}
