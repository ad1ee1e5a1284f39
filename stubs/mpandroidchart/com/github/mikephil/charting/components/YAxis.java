// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.YAxis): a y axis,
// drawn with its labels outside the chart, optionally with a line at zero.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private boolean mDrawZeroLine;

    /** OUTSIDE_CHART, the one position there is, is where the labels are drawn. */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setDrawZeroLine(boolean draw) {
        mDrawZeroLine = draw;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }
}
