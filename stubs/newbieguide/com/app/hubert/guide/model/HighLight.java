// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight): a view cut out of the guide's
// dim layer as a rectangle (the one shape the code uses), widened by a padding, with rounded
// corners.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape { RECTANGLE }

    private final View view;
    private final int round;
    private final int padding;
    private final HighlightOptions options;
    private RectF rect;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public int getRound() {
        return round;
    }

    /** Where the view is in the given layer, found once or, when the options say so, every time. */
    public RectF getRectF(View layer) {
        if (rect == null || options == null || options.fetchLocationEveryTime) {
            int[] at = new int[2];
            int[] origin = new int[2];
            view.getLocationInWindow(at);
            layer.getLocationInWindow(origin);
            float left = at[0] - origin[0], top = at[1] - origin[1];
            rect = new RectF(left - padding, top - padding,
                    left + view.getWidth() + padding, top + view.getHeight() + padding);
        }
        return rect;
    }
}
