package com.prinozo.mmcassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width by a proportion (height / width), e.g. an image's
 * aspect; with no proportion set it measures as a plain FrameLayout.
 */
public class ProportionFrameLayout extends FrameLayout {
    private float mProport;

    public ProportionFrameLayout(Context context) {
        super(context);
    }

    public ProportionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zero or a negative proportion turns the sizing off. requestLayout applies a new value at
     * once.
     */
    public void setProport(float proport) {
        mProport = proport;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mProport > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is forced to width × proportion, truncated to whole pixels: width 300 at 0.75
            // gives exactly 225. The width spec passes through unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mProport), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
