/*
 * The constructor reads the csb_* attributes once; the setters only change fields, and build makes
 * a new drawable from the current fields on each call, so a change shows only when the owner
 * builds again.
 */
package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.prinozo.mmcassistant.R;

/**
 * The background of the CommonShape views: a rectangle (optionally rounded) or oval, filled with a
 * colour or a two-colour gradient, with a stroke; while active, pressing lays a shade over it.
 */
final class ShapeBackground {

    private final int shapeMode;
    private final float cornerRadius;
    private final int strokeWidth;
    private final int pressedColor;
    private final int orientation;
    private int fillColor;
    private int strokeColor;
    private int startColor;
    private int endColor;
    private boolean gradient;
    private boolean activeEnable;

    ShapeBackground(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonShapeButton);
        shapeMode = a.getInt(R.styleable.CommonShapeButton_csb_shapeMode, 0);
        fillColor = a.getColor(R.styleable.CommonShapeButton_csb_fillColor, 0);
        pressedColor = a.getColor(R.styleable.CommonShapeButton_csb_pressedColor, 0x1A000000);
        strokeColor = a.getColor(R.styleable.CommonShapeButton_csb_strokeColor, 0);
        // The default stroke is one dp, rounded to whole pixels: density 2.75 gives 3 px.
        strokeWidth = a.getDimensionPixelSize(R.styleable.CommonShapeButton_csb_strokeWidth,
                Math.round(context.getResources().getDisplayMetrics().density));
        cornerRadius = a.getDimension(R.styleable.CommonShapeButton_csb_cornerRadius, 0);
        activeEnable = a.getBoolean(R.styleable.CommonShapeButton_csb_activeEnable, false);
        // A gradient needs csb_startColor; csb_endColor alone is ignored.
        gradient = a.hasValue(R.styleable.CommonShapeButton_csb_startColor);
        // The start colour falls back to the fill and the end to the start, so a start-only
        // gradient draws one flat colour.
        startColor = a.getColor(R.styleable.CommonShapeButton_csb_startColor, fillColor);
        endColor = a.getColor(R.styleable.CommonShapeButton_csb_endColor, startColor);
        orientation = a.getInt(R.styleable.CommonShapeButton_csb_orientation, 1);
        a.recycle();
    }

    void setFillColor(int fill, int stroke) {
        fillColor = fill;
        strokeColor = stroke;
        // Setting a fill turns the gradient off; setGradientColor turns it on and leaves the
        // stroke colour as it was.
        gradient = false;
    }

    void setGradientColor(int start, int end) {
        startColor = start;
        endColor = end;
        gradient = true;
    }

    void setActiveEnable(boolean enable) {
        activeEnable = enable;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        // Mode 1 is an oval; corner rounding applies only to mode 0, so any other mode gives a
        // square-cornered rectangle.
        d.setShape(shapeMode == 1 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (shapeMode == 0) {
            d.setCornerRadius(cornerRadius);
        }
        d.setColor(color);
        return d;
    }

    Drawable build() {
        GradientDrawable normal = shape(fillColor);
        if (gradient) {
            normal.setOrientation(orientation == 0 ? GradientDrawable.Orientation.TOP_BOTTOM
                    : GradientDrawable.Orientation.LEFT_RIGHT);
            // The gradient colours take the place of the single fill colour set in shape.
            normal.setColors(new int[]{startColor, endColor});
        }
        normal.setStroke(strokeWidth, strokeColor);
        if (!activeEnable) {
            return normal;
        }
        StateListDrawable states = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first match and the
        // empty state set below matches every state.
        states.addState(new int[]{android.R.attr.state_pressed},
                new LayerDrawable(new Drawable[]{normal, shape(pressedColor)}));
        states.addState(new int[]{}, normal);
        return states;
    }
}
