// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.data.LineDataSet): the points of
// one line and how it is drawn: colour, width, straight or smoothed, circles at the points (hollow
// or not) and their values.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    public final List<Entry> entries;
    public final String label;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    public int color = Color.rgb(140, 234, 255);
    public int circleColor = color;
    public float lineWidth = 1f;
    public float circleRadius = 4f;
    public boolean drawCircleHole = true;
    public boolean drawCircles = true;
    public boolean drawValues = true;
    public Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }

    public void setColor(int color) { this.color = color; }

    public void setCircleColor(int color) { circleColor = color; }

    /** In dp. */
    public void setLineWidth(float width) { lineWidth = width; }

    /** In dp. */
    public void setCircleRadius(float radius) { circleRadius = radius; }

    /** The area under the line is not filled (the code never turns filling on). */
    public void setFillAlpha(int alpha) { }

    /** The area under the line is not filled (the code never turns filling on). */
    public void setFillColor(int color) { }

    /** The chart highlights no point. */
    public void setHighLightColor(int color) { }

    public void setDrawCircleHole(boolean draw) { drawCircleHole = draw; }

    public void setDrawCircles(boolean draw) { drawCircles = draw; }

    public void setDrawValues(boolean draw) { drawValues = draw; }

    public void setMode(Mode mode) { this.mode = mode; }
}
