// Stand-in for ViewPagerIndicator (com.zhpan.indicator.IndicatorView): a row of page marks, one
// per page, the current one in the checked colour; style 0 draws dots, any other style rounded
// bars. The marks jump to the selected page (every slide mode is drawn as a jump).
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = Color.LTGRAY;
    private int mCheckedColor = Color.DKGRAY;
    private float mSliderWidth;
    private float mSliderHeight;
    private int mStyle;
    private int mPageSize;
    private int mCurrent;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSliderWidth = mSliderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
    }

    public void setSliderWidth(float width) {
        mSliderWidth = width;
    }

    public void setSliderHeight(float height) {
        mSliderHeight = height;
    }

    public void setSlideMode(int slideMode) {
        // Every mode moves the mark straight to the selected page.
    }

    public void setIndicatorStyle(int style) {
        mStyle = style;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        mCurrent = position;
        invalidate();
    }

    /**
     * The space between marks equals the mark height, so it follows setSliderHeight, whereas the
     * library sets the gap on its own through setSliderGap.
     */
    private float gap() {
        return mSliderHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPageSize * mSliderWidth + Math.max(0, mPageSize - 1) * gap());
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) mSliderHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = mPageSize * mSliderWidth + Math.max(0, mPageSize - 1) * gap();
        float left = (getWidth() - total) / 2;
        float top = (getHeight() - mSliderHeight) / 2;
        float radius = Math.min(mSliderWidth, mSliderHeight) / 2;
        for (int i = 0; i < mPageSize; i++) {
            mPaint.setColor(i == mCurrent ? mCheckedColor : mNormalColor);
            float x = left + i * (mSliderWidth + gap());
            if (mStyle == 0) {
                canvas.drawCircle(x + mSliderWidth / 2, top + mSliderHeight / 2, radius, mPaint);
            } else {
                canvas.drawRoundRect(x, top, x + mSliderWidth, top + mSliderHeight, radius, radius, mPaint);
            }
        }
    }
}
