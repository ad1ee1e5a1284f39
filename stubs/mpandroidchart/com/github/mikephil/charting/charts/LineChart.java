// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.charts.LineChart): draws its data
// sets as lines (straight or smoothed) with circles and values at the points, over a left y axis
// (grid, labels) and an x axis with labels below, with an optional right axis and legend. It can be
// dragged when zoomed, zoomed by pinch or double tap where allowed, and animateX draws the lines
// in from the left. It highlights no point and does not fling.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    /**
     * This description is never drawn, unlike MPAndroidChart, which draws its text at the lower
     * right while enabled.
     */
    private final Description mDescription = new Description();
    private final ViewPortHandler mViewPort = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private LineData mData;
    private float mPhaseX = 1f;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    private boolean mDrawGridBackground;
    private float mLastX, mLastY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                boolean x = mPinchZoom || mScaleXEnabled, y = mPinchZoom || mScaleYEnabled;
                zoom(x ? f : 1f, y ? f : 1f, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mDoubleTapToZoom) return false;
                zoom(mScaleXEnabled ? 1.4f : 1f, mScaleYEnabled ? 1.4f : 1f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Legend getLegend() { return mLegend; }

    public Description getDescription() { return mDescription; }

    public ViewPortHandler getViewPortHandler() { return mViewPort; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    /** true: a pinch zooms both axes together. */
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoom = enabled; }

    /** The chart highlights no point, so dragging highlights nothing either way. */
    public void setHighlightPerDragEnabled(boolean enabled) { }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    /** The chart does not fling, so there is no deceleration to set. */
    public void setDragDecelerationFrictionCoef(float coef) { }

    /** Zooms in so that each axis is zoomed at least this much. */
    public void setScaleMinima(float scaleX, float scaleY) {
        float[] v = new float[9];
        mViewPort.getMatrixTouch().getValues(v);
        float sx = Math.max(1f, scaleX / v[Matrix.MSCALE_X]), sy = Math.max(1f, scaleY / v[Matrix.MSCALE_Y]);
        if (sx != 1f || sy != 1f) zoom(sx, sy, mContent.left, mContent.bottom);
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void zoom(float sx, float sy, float px, float py) {
        Matrix m = new Matrix(mViewPort.getMatrixTouch());
        m.postScale(sx, sy, px, py);
        float[] v = new float[9];
        m.getValues(v);
        if (v[Matrix.MSCALE_X] < 1f || v[Matrix.MSCALE_Y] < 1f) {
            m.postScale(Math.max(1f, 1f / v[Matrix.MSCALE_X]), Math.max(1f, 1f / v[Matrix.MSCALE_Y]), px, py);
        }
        mViewPort.refresh(limit(m), this, true);
    }

    /** Keeps the zoomed data area covering the content rectangle. */
    private Matrix limit(Matrix m) {
        RectF mapped = new RectF(mContent);
        m.mapRect(mapped);
        float dx = 0, dy = 0;
        if (mapped.left > mContent.left) dx = mContent.left - mapped.left;
        else if (mapped.right < mContent.right) dx = mContent.right - mapped.right;
        if (mapped.top > mContent.top) dy = mContent.top - mapped.top;
        else if (mapped.bottom < mContent.bottom) dy = mContent.bottom - mapped.bottom;
        m.postTranslate(dx, dy);
        return m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return false;
        mGestureDetector.onTouchEvent(event);
        if (mPinchZoom || mScaleXEnabled || mScaleYEnabled) mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && event.getPointerCount() == 1) {
                    Matrix m = new Matrix(mViewPort.getMatrixTouch());
                    m.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mViewPort.refresh(limit(m), this, true);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
        }
        return true;
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No data draws nothing here, unlike MPAndroidChart, which draws its no-data text.
        if (mData == null || mData.dataSets.isEmpty()) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.dataSets) {
            for (Entry e : set.entries) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) { xMin = 0; xMax = 1; yMin = 0; yMax = 1; }
        if (xMax <= xMin) xMax = xMin + 1;
        float[] yl = mAxisLeft.range(yMin, yMax);
        float[] yr = mAxisRight.range(yMin, yMax);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float leftLabels = 0;
        float[] leftValues = mAxisLeft.labelValues(yl[0], yl[1]);
        if (mAxisLeft.isEnabled()) {
            for (float v : leftValues) leftLabels = Math.max(leftLabels, mPaint.measureText(text(mAxisLeft.label(v))));
        }
        float rightLabels = 0;
        float[] rightValues = mAxisRight.labelValues(yr[0], yr[1]);
        if (mAxisRight.isEnabled()) {
            for (float v : rightValues) rightLabels = Math.max(rightLabels, mPaint.measureText(text(mAxisRight.label(v))));
        }
        float xLabelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(6) : 0;
        float legendHeight = mLegend.isEnabled() ? dp(mLegend.getTextSize()) + dp(8) : 0;
        float pad = dp(8);
        mContent.set(pad + leftLabels + (leftLabels > 0 ? dp(4) : 0), pad,
                getWidth() - pad - rightLabels - (rightLabels > 0 ? dp(4) : 0),
                getHeight() - pad - xLabelHeight - legendHeight);
        Matrix touch = mViewPort.getMatrixTouch();
        final float fxMin = xMin, fxMax = xMax;

        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        // y axes: grid, zero line, labels, axis line
        drawYAxis(canvas, mAxisLeft, yl, leftValues, true);
        drawYAxis(canvas, mAxisRight, yr, rightValues, false);
        // x axis: labels below, grid, axis line
        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : mXAxis.labelValues(xMin, xMax)) {
                float[] p = map(v, yl[0], fxMin, fxMax, yl, touch);
                if (p[0] < mContent.left - 1 || p[0] > mContent.right + 1) continue;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(p[0], mContent.top, p[0], mContent.bottom, mPaint);
                }
                String label = mXAxis.label(v);
                if (label != null) {
                    mPaint.setColor(mXAxis.getTextColor());
                    canvas.drawText(label, p[0], mContent.bottom + dp(mXAxis.getTextSize()) + dp(3), mPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            }
        }
        // the data sets
        canvas.save();
        canvas.clipRect(mContent.left - dp(6), mContent.top - dp(20), mContent.right + dp(6), mContent.bottom + dp(6));
        for (LineDataSet set : mData.dataSets) {
            int shown = (int) Math.ceil(set.entries.size() * mPhaseX);
            float[][] pts = new float[shown][];
            for (int i = 0; i < shown; i++) {
                Entry e = set.entries.get(i);
                pts[i] = map(e.getX(), e.getY(), fxMin, fxMax, yl, touch);
            }
            Path path = new Path();
            for (int i = 0; i < shown; i++) {
                if (i == 0) {
                    path.moveTo(pts[i][0], pts[i][1]);
                } else if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                    float mid = (pts[i - 1][0] + pts[i][0]) / 2;
                    path.cubicTo(mid, pts[i - 1][1], mid, pts[i][1], pts[i][0], pts[i][1]);
                } else {
                    path.lineTo(pts[i][0], pts[i][1]);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.lineWidth));
            mPaint.setColor(set.color);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < shown; i++) {
                if (set.drawCircles) {
                    mPaint.setColor(set.circleColor);
                    canvas.drawCircle(pts[i][0], pts[i][1], dp(set.circleRadius), mPaint);
                    if (set.drawCircleHole) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(pts[i][0], pts[i][1], dp(set.circleRadius) / 2, mPaint);
                    }
                }
                if (set.drawValues) {
                    mPaint.setColor(mData.valueTextColor);
                    mPaint.setTextSize(dp(mData.valueTextSize));
                    float y = set.entries.get(i).getY();
                    String value = y == Math.round(y) ? String.valueOf(Math.round(y)) : String.valueOf(y);
                    canvas.drawText(value, pts[i][0], pts[i][1] - dp(set.circleRadius) - dp(3), mPaint);
                }
            }
        }
        canvas.restore();
        // the legend: a short line and the label of each data set
        if (mLegend.isEnabled()) {
            mPaint.setTextSize(dp(mLegend.getTextSize()));
            mPaint.setTextAlign(Paint.Align.LEFT);
            float width = 0;
            for (LineDataSet set : mData.dataSets) width += dp(20) + mPaint.measureText(text(set.label));
            float x = (getWidth() - width) / 2, y = getHeight() - pad - dp(2);
            for (LineDataSet set : mData.dataSets) {
                mPaint.setColor(set.color);
                mPaint.setStrokeWidth(dp(2));
                canvas.drawLine(x, y - dp(mLegend.getTextSize()) / 3, x + dp(12), y - dp(mLegend.getTextSize()) / 3, mPaint);
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(text(set.label), x + dp(16), y, mPaint);
                x += dp(20) + mPaint.measureText(text(set.label));
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float[] values, boolean left) {
        if (!axis.isEnabled()) return;
        Matrix touch = mViewPort.getMatrixTouch();
        mPaint.setStrokeWidth(0);
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : values) {
            float[] p = map(0, v, 0, 1, range, touch);
            if (p[1] < mContent.top - 1 || p[1] > mContent.bottom + 1) continue;
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, p[1], mContent.right, p[1], mPaint);
            }
            mPaint.setColor(axis.getTextColor());
            canvas.drawText(text(axis.label(v)), left ? mContent.left - dp(4) : mContent.right + dp(4),
                    p[1] + dp(axis.getTextSize()) / 3, mPaint);
        }
        if (axis.isDrawZeroLineEnabled() && range[0] <= 0 && range[1] >= 0) {
            float[] p = map(0, 0, 0, 1, range, touch);
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mContent.left, p[1], mContent.right, p[1], mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    /** The pixel of a value pair: placed in the content rectangle, then zoomed and panned. */
    private float[] map(float x, float y, float xMin, float xMax, float[] yRange, Matrix touch) {
        float[] p = {
                mContent.left + (x - xMin) / (xMax - xMin) * mContent.width(),
                mContent.bottom - (y - yRange[0]) / (yRange[1] - yRange[0]) * mContent.height()};
        touch.mapPoints(p);
        return p;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
