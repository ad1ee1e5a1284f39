/*
 * Replaces the container's content with the no-data layout; the data argument is never read, so
 * callers pass null.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.prinozo.mmcassistant.R;

public class ItemNoData {

    public static void update(FrameLayout flContainer, Object data) {
        flContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(flContainer.getContext());
        inflater.inflate(R.layout.celiang_item_no_date, flContainer);
    }
}
