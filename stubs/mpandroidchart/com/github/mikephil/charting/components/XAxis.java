// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.XAxis): the x axis,
// drawn with its labels below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    /** BOTTOM, the one position there is, is where the labels are drawn. */
    public void setPosition(XAxisPosition position) {
    }
}
