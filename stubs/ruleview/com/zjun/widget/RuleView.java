// Stand-in for RuleView (com.zjun.widget.RuleView): a horizontal ruler, by default from 0 to 33.3
// in steps of 0.1 (the blood-sugar range), or the range setValue gives, with the current value
// under a centre mark and a label every numberPerCount steps; dragging it, or setCurrentValue,
// changes the value and tells the OnValueChangedListener.
package com.zjun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RuleView extends View {
    private float mMin = 0f;
    private float mMax = 33.3f;
    private float mStep = 0.1f;
    private int mNumberPerCount = 10;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mGap;
    private float mValue = mMin;
    private float mDownX;
    private float mDownValue;
    private OnValueChangedListener mListener;

    public RuleView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only goes to View here, so the library's own XML attributes for colours
     * and sizes have no effect.
     */
    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = dp(8);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(dp(1));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(12));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mMarkPaint.setColor(0xFF4CAF50);
        mMarkPaint.setStrokeWidth(dp(3));
    }

    public void setValue(float minValue, float maxValue, float curValue, float gradationUnit, int numberPerCount) {
        mMin = minValue;
        mMax = maxValue;
        mStep = gradationUnit;
        mNumberPerCount = numberPerCount;
        setCurrentValue(curValue);
    }

    public void setCurrentValue(float value) {
        float clamped = Math.max(mMin, Math.min(mMax, value));
        float v = mMin + Math.round((clamped - mMin) / mStep) * mStep;
        v = Math.round(v * 1000) / 1000f;
        mValue = v;
        invalidate();
        if (mListener != null) mListener.onValueChanged(v);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(64), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        int steps = Math.round((mMax - mMin) / mStep);
        int current = Math.round((mValue - mMin) / mStep);
        for (int i = 0; i <= steps; i++) {
            float x = centerX + (i - current) * mGap;
            if (x < -mGap || x > getWidth() + mGap) continue;
            boolean whole = i % mNumberPerCount == 0;
            canvas.drawLine(x, 0, x, whole ? dp(24) : dp(12), mLinePaint);
            if (whole) {
                canvas.drawText(String.valueOf(Math.round(mMin + i * mStep)), x, dp(44), mTextPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, dp(32), mMarkPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownValue = mValue;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            // Dragging moves the value in whole steps, and the ruler stops where the finger lifts;
            // the library's ruler keeps scrolling after a fast swipe.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float value = mDownValue - (event.getX() - mDownX) / mGap * mStep;
                if (Math.abs(value - mValue) >= mStep / 2) {
                    setCurrentValue(value);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }
}
