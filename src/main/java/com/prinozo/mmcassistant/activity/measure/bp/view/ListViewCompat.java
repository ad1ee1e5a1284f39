/*
 * Keeps at most one SlideView row open by noting which row each touch starts on and closing the
 * previously touched row when a different one is touched.
 */
package com.prinozo.mmcassistant.activity.measure.bp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.prinozo.mmcassistant.activity.measure.bp.SlideView;

/**
 * A ListView of SlideView rows: touching another row closes the row that is open.
 */
public class ListViewCompat extends ListView {

    private SlideView openRow = null;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // pointToPosition gives an adapter position; subtracting the first visible position
            // turns it into a child index, and a touch on no row yields null.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // Touching the same row keeps it open so its holder can be tapped; touching anywhere
            // else closes it.
            if (openRow != null && openRow != row) {
                openRow.shrink();
            }
            openRow = row instanceof SlideView ? (SlideView) row : null;
        }
        // The touch still goes through the list's own handling; nothing here consumes it.
        return super.onInterceptTouchEvent(event);
    }
}
