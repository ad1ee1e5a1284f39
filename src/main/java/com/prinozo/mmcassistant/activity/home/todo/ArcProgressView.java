/*
 * Draws a 270-degree gauge: a grey background arc, a blue progress arc over it, and a white
 * shadowed thumb at the end of the progress. onSizeChanged sets the arc bounds, setProgress clamps
 * a 0–1 fraction into a sweep angle and requests a redraw, and onDraw reads both to paint.
 */
package com.prinozo.mmcassistant.activity.home.todo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgressView extends View {
    private Paint arcPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private RectF oval;
    /**
     * Canvas angles run clockwise from the 3 o'clock direction, so 135 starts at lower left and
     * 135 + 270 = 405 ends at lower right, leaving the gap at the bottom.
     */
    private float startAngle = 135; // Start angle
    private float sweepAngleTotal = 270; // Total sweep angle
    /**
     * Progress is stored only as this angle; getProgress divides it back into a fraction of the
     * 270-degree total.
     */
    private float currentSweepAngle = 0; // Current progress sweep angle
    private float arcWidth = 20; // Arc line width
    private float thumbRadius = 16; // Thumb radius

    public ArcProgressView(Context context) {
        super(context);
        init();
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(0xFFCCCCCC); // Background arc color

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(arcWidth);
        progressPaint.setColor(0xFF0000FF); // Progress arc color (blue)
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // Set line cap to round

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        // White fill for thumb
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(8f, 0, 4f, Color.argb(60, 0, 0, 0)); // Add shadow

        // The thumb shadow from setShadowLayer needs a software layer to render on shapes under
        // hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null); // Enable software layer to support shadow
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset is arcWidth plus the thumb diameter, 20 + 32 = 52 px on every side, so the
        // stroke and thumb stay inside the view.
        int padding = (int) (arcWidth + thumbRadius * 2);
        oval = new RectF(padding, padding, w - padding, h - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first size change there are no bounds, so nothing is drawn.
        if (oval == null) {
            return;
        }
        // Draw background arc
        canvas.drawArc(oval, startAngle, sweepAngleTotal, false, arcPaint);
        // Draw progress arc
        if (currentSweepAngle > 0) {
            canvas.drawArc(oval, startAngle, currentSweepAngle, false, progressPaint);
        }

        // Calculate thumb position
        double angle = Math.toRadians(startAngle + currentSweepAngle);
        float centerX = oval.centerX();
        float centerY = oval.centerY();
        float radius = (oval.width() - arcWidth) / 2;
        float thumbX = (float) (centerX + radius * Math.cos(angle));
        float thumbY = (float) (centerY + radius * Math.sin(angle));

        // Draw thumb
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
    }

    /**
     * Values below 0 or above 1 are clamped, so setProgress(1.5) fills the full 270 degrees;
     * invalidate schedules onDraw.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        currentSweepAngle = sweepAngleTotal * progress;
        invalidate();
    }

    public float getProgress() {
        return currentSweepAngle / sweepAngleTotal;
    }
}
