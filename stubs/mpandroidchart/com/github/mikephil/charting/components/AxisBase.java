// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.AxisBase): an axis:
// its range (fixed, or that of the data), how many labels and how they read, its line and grid.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mAxisLineColor = Color.GRAY;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private IAxisValueFormatter mFormatter;
    private Float mMinimum, mMaximum;

    public void setDrawGridLines(boolean draw) { mDrawGridLines = draw; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public void setDrawAxisLine(boolean draw) { mDrawAxisLine = draw; }

    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    public int getAxisLineColor() { return mAxisLineColor; }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }

    public void setLabelCount(int count) { setLabelCount(count, false); }

    /** force: exactly count labels, evenly spread from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        // Only the lower bound of 2 is enforced here; MPAndroidChart also caps the count at 25.
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) { mFormatter = formatter; }

    public void setAxisMinimum(float min) { mMinimum = min; }

    public void setAxisMaximum(float max) { mMaximum = max; }

    /** The axis range: the fixed ends where set, else those of the data. */
    public float[] range(float dataMin, float dataMax) {
        float min = mMinimum != null ? mMinimum : dataMin;
        float max = mMaximum != null ? mMaximum : dataMax;
        // Equal ends widen only upward here; MPAndroidChart's y axis moves both ends by one.
        if (max <= min) max = min + 1;
        return new float[]{min, max};
    }

    /** The values that get a label within [min, max]. */
    public float[] labelValues(float min, float max) {
        int n = mLabelCount;
        if (!mForceLabels) {
            float step = (max - min) / (n - 1);
            if (mGranularityEnabled && step < mGranularity) step = mGranularity;
            n = (int) Math.floor((max - min) / step) + 1;
            float[] values = new float[n];
            for (int i = 0; i < n; i++) values[i] = min + i * step;
            return values;
        }
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = min + (max - min) * i / (n - 1);
        return values;
    }

    public String label(float value) {
        if (mFormatter != null) return mFormatter.getFormattedValue(value, this);
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }
}
