package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout on the shape background of CommonShapeButton (attributes csb_*); after changing
 * colours in code, call redraw.
 */
public class CommonShapeLinearLayout extends LinearLayout {

    private final ShapeBackground mShape;

    public CommonShapeLinearLayout(Context context) {
        this(context, null);
    }

    public CommonShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShape = new ShapeBackground(context, attrs);
        // First background, from the csb_ attributes.
        redraw();
    }

    /** Fill and stroke colour. */
    public void setFillColor(int fillColor, int strokeColor) {
        // Changes the shape only; it shows after redraw.
        mShape.setFillColor(fillColor, strokeColor);
    }

    public void setGradientColor(int startColor, int endColor) {
        mShape.setGradientColor(startColor, endColor);
    }

    /** Whether a press shows a shade. */
    public void setActiveEnable(boolean activeEnable) {
        mShape.setActiveEnable(activeEnable);
    }

    public void redraw() {
        // Builds a new background drawable on each call.
        setBackground(mShape.build());
    }
}
