package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout on the shape background of CommonShapeButton (attributes csb_*); after changing
 * colours in code, call redraw.
 */
public class CommonShapeRelativeLayout extends RelativeLayout {

    private final ShapeBackground mShape;

    public CommonShapeRelativeLayout(Context context) {
        this(context, null);
    }

    public CommonShapeRelativeLayout(Context context, AttributeSet attrs) {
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

    public void redraw() {
        setBackground(mShape.build());
    }
}
