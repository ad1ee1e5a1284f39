package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button on a shape background (attributes csb_*); after changing colours in code, call
 * redraw.
 */
public class CommonShapeButton extends AppCompatTextView {

    private final ShapeBackground mShape;

    public CommonShapeButton(Context context) {
        this(context, null);
    }

    public CommonShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShape = new ShapeBackground(context, attrs);
        // Centres the text only when the XML sets no android:gravity.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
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
