/*
 * Draws three arcs on one circle: a full background ring, then the second progress, then the first
 * progress on top. Each progress is a fraction of maxNum and starts at twelve o'clock.
 * setProgressNum runs a 0-to-1 animator; each step scales both targets, lets the listener restyle
 * the two progress paints and set the centre text, and then redraws. onDraw sizes the ring and
 * text from the smaller side of the view.
 */
package com.prinozo.mmcassistant.util.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of two progresses out of maxNum, clockwise from the top: the second (lighter) one behind
 * the first. setProgressNum animates both to their values in the given time; the listener may
 * change the paints (viewPaint the second ring, percentagePaint the first) and the centre text at
 * each step.
 */
public class CircleBarView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * viewPaint draws the second progress and percentagePaint the first. Both are passed to the
     * listener so it can recolour them.
     */
    private final Paint viewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint percentagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The denominator of both progresses. It is 100 until setMaxNum changes it.
     */
    private float maxNum = 100;
    private float progress;
    private float secondProgress;
    /**
     * The centre text. It stays null until a listener supplies it, and nothing is drawn while it
     * is null.
     */
    private String text;
    private OnAnimationListener onAnimationListener;

    public interface OnAnimationListener {
        void howTiChangeProgressColor(Paint viewPaint, Paint percentagePaint, float centerX, float centerY, float progress);

        String howToChangeText(float progress, float currentProgress, float maxProgress);
    }

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three rings are stroked with round caps. textPaint keeps its default fill style.
        for (Paint paint : new Paint[]{bgPaint, viewPaint, percentagePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        viewPaint.setColor(Color.parseColor("#C9E4FF"));
        percentagePaint.setColor(Color.parseColor("#51A2FF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    public void setProgressNum(int progress, int secondProgress, int time) {
        // Each call starts a new animator, and both values grow from 0 rather than from the
        // progress currently shown.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(time);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            this.progress = progress * fraction;
            this.secondProgress = secondProgress * fraction;
            if (onAnimationListener != null) {
                // The listener gets the view's centre and the current first progress. For example,
                // a target of 80 halfway through the animation gives 40.
                onAnimationListener.howTiChangeProgressColor(viewPaint, percentagePaint, getWidth() / 2f, getHeight() / 2f, this.progress);
                // The listener's first argument is the fraction of the animation that has elapsed
                // (0..1), not a progress value.
                text = onAnimationListener.howToChangeText(fraction, this.progress, maxNum);
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke width is a twelfth of the side, so a 240 px view draws 20 px rings.
        float stroke = size / 12f;
        for (Paint paint : new Paint[]{bgPaint, viewPaint, percentagePaint}) {
            paint.setStrokeWidth(stroke);
        }
        // The oval is inset by half a stroke so the ring's outer edge meets the square's edge
        // instead of being clipped.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // Math.min caps the sweep at a full turn, so a second progress of 150 out of 100 still
        // draws 360°.
        canvas.drawArc(oval, -90, 360 * Math.min(secondProgress / maxNum, 1), false, viewPaint);
        canvas.drawArc(oval, -90, 360 * Math.min(progress / maxNum, 1), false, percentagePaint);
        if (text != null) {
            textPaint.setTextSize(size / 6f);
            // The text is a sixth of the side and centred horizontally. Adding a third of its size
            // to the baseline roughly centres it vertically.
            canvas.drawText(text, size / 2, size / 2 + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
