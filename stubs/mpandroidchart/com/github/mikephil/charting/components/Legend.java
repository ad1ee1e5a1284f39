// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.Legend): the legend,
// drawn as a row of a short line and the label of each data set, centred under the chart (the one
// form, alignment and orientation there is).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { LINE }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    public void setForm(LegendForm form) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** Only outside the chart is drawn. */
    public void setDrawInside(boolean inside) {
    }
}
