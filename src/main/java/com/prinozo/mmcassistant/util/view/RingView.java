/*
 * Draws the shares set by setShow: onDraw fits a square of the smaller side, walks the rate and
 * colour lists side by side, and lays each arc clockwise from -90 degrees (the top), adding a
 * percentage label when asked. The lists are kept by reference, not copied, so later changes to
 * them show on the next redraw.
 */
package com.prinozo.mmcassistant.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart of shares (percentages adding up to 100), each in its colour, clockwise from the top:
 * a ring or a filled pie, with each share's percentage written in it or not.
 */
public class RingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<Integer> colors = new ArrayList<>();
    private List<Float> rates = new ArrayList<>();
    private boolean isRing;
    private boolean isShowRate;

    public RingView(Context context) {
        super(context);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShow(List<Integer> colors, List<Float> rates, boolean isRing, boolean isShowRate) {
        this.colors = colors;
        this.rates = rates;
        this.isRing = isRing;
        this.isShowRate = isShowRate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A ring's stroke is an eighth of the side and the oval is inset by half of it so the
        // stroke stays inside the view: with a side of 400, stroke 50, oval 25..375.
        float stroke = isRing ? size / 8f : 0;
        paint.setStyle(isRing ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        float start = -90;
        // Stops at the shorter list, so rates without a colour, or colours without a rate, are not
        // drawn.
        for (int i = 0; i < rates.size() && i < colors.size(); i++) {
            // A rate of 25 sweeps 90 degrees; rates that don't add to 100 leave a gap or overlap
            // the start.
            float sweep = 360f * rates.get(i) / 100;
            paint.setColor(colors.get(i));
            // Only the pie joins each arc to the centre, so it fills a slice instead of a band.
            canvas.drawArc(oval, start, sweep, !isRing, paint);
            if (isShowRate && rates.get(i) > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                // A ring's label sits on the stroke's centre line; a pie's sits at 60% of its
                // radius: side 400 gives 200 * 0.6 = 120 px from the centre.
                float radius = (size - stroke) / 2 * (isRing ? 1 : 0.6f);
                Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                text.setTextSize(size / 10f);
                text.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(Math.round(rates.get(i)) + "%", size / 2 + (float) (radius * Math.cos(middle)),
                        size / 2 + (float) (radius * Math.sin(middle)), text);
            }
            start += sweep;
        }
    }
}
