/*
 * Shows the max, average and min values of a ZhihuanData in the celiang_item_zhihuan layout after
 * clearing the given frame. Each value gets a per-minute unit suffix, and the time is copied as
 * is.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;

public class ItemZhihuan {

    /**
     * Plain holder that callers fill and pass as the untyped data argument of update.
     */
    public static class ZhihuanData {
        public String maxPr;
        public String avgPr;
        public String minPr;
        public String time;

    }

    public static void update(FrameLayout parent, Object data) {
        parent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.celiang_item_zhihuan, parent);

        TextView tv_max_pr = view.findViewById(R.id.tv_max_pr);
        TextView tv_avg_pr = view.findViewById(R.id.tv_avg_pr);
        TextView tv_min_pr = view.findViewById(R.id.tv_min_pr);
        TextView tv_time = view.findViewById(R.id.tv_time);
        ZhihuanData zhihuanData = (ZhihuanData) data;
        // The suffix is joined by string concatenation, so a null field shows the word null
        // followed by the unit.
        tv_max_pr.setText(zhihuanData.maxPr + "次/分");
        tv_avg_pr.setText(zhihuanData.avgPr + "次/分");
        tv_min_pr.setText(zhihuanData.minPr + "次/分");
        tv_time.setText(zhihuanData.time);

    }
}
