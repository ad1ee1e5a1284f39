/*
 * Draws a ring with a gap at the bottom. onDraw strokes the full grey track, then strokes the
 * finished part from the same start angle, scaled by mProgress. The stroke width follows the
 * view's size, and each setter invalidates so the change is drawn.
 */
package com.prinozo.mmcassistant.view.ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring open at the bottom: a grey track of 270 degrees and, over it, the finished part
 * in the finished stroke colour, for a progress of 0 to 100.
 */
public class ArcProgress extends View {
    /**
     * Angles run clockwise from three o'clock, so a start of 135 degrees and a sweep of 270 ends
     * at 45 degrees, leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mFinishedStrokeColor = Color.parseColor("#FC9547");
    private int mUnfinishedStrokeColor = Color.parseColor("#EEEEEE");
    private int mProgress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFinishedStrokeColor(int color) {
        mFinishedStrokeColor = color;
        invalidate();
    }

    /** Values outside 0..100 are held at the nearest end. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In a 200 by 200 view the stroke is 20 and the oval is inset by 10 on each side, so the
        // outer edge of the stroke meets the view's bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setColor(mUnfinishedStrokeColor);
        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mPaint);
        if (mProgress > 0) {
            mPaint.setColor(mFinishedStrokeColor);
            // The finished sweep is proportional: at a progress of 40 it is 270 × 40 / 100 = 108
            // degrees.
            canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE * mProgress / 100f, false, mPaint);
        }
    }
}
