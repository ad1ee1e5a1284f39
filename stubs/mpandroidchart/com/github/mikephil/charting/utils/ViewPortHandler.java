// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.utils.ViewPortHandler): the zoom
// and pan of a chart's data area, as a matrix applied to it.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix mMatrix = new Matrix();

    public Matrix getMatrixTouch() {
        return mMatrix;
    }

    /** Takes newMatrix as the zoom and pan, and redraws the chart if asked. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrix.set(newMatrix);
        if (invalidate) chart.invalidate();
        return mMatrix;
    }
}
