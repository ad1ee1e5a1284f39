/*
 * Renders the waist/hip card into a frame. It replaces the frame's children with the
 * celiang_item_waist_hip layout, then writes waist, hip, whr, description and time from an
 * ItemDataUpdater.WaistHipData and colours each through ItemCommon.setTvTextColor. The arrow icons
 * next to waist and hip are driven by the entries of abnormal_info, matched by their code.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.measure.network.AbnormalInfoHip;

class ItemWaistHip {
    /**
     * o must be a WaistHipData whose abnormal_info list is not null, since size() is called on it
     * before any entry is read.
     */
    public static void update(FrameLayout parent, Object o) {
        parent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.celiang_item_waist_hip, parent);
        TextView tv_waist = view.findViewById(R.id.tv_waist);
        ImageView iv_waist = view.findViewById(R.id.iv_waist);
        TextView tv_hip = view.findViewById(R.id.tv_hip);
        ImageView iv_hip = view.findViewById(R.id.iv_hip);
        TextView tv_whr = view.findViewById(R.id.tv_whr);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        TextView tv_time = view.findViewById(R.id.tv_time);

        ItemDataUpdater.WaistHipData waistHipData = (ItemDataUpdater.WaistHipData) o;
        tv_waist.setText(waistHipData.waist);
        ItemCommon.setTvTextColor(tv_waist, waistHipData.waistColor);
        tv_hip.setText(waistHipData.hip);
        ItemCommon.setTvTextColor(tv_hip, waistHipData.hipColor);
        tv_whr.setText(waistHipData.whr);
        ItemCommon.setTvTextColor(tv_whr, waistHipData.whrColor);
        // Both arrows are hidden only when the list is empty; with a non-empty list, an arrow
        // whose code never appears keeps the visibility the layout file gives it.
        if (waistHipData.abnormal_info.size() == 0) {
            iv_hip.setVisibility(View.GONE);
            iv_waist.setVisibility(View.GONE);
        }
        for (AbnormalInfoHip abnormalInfoHip : waistHipData.abnormal_info) {
            if ("whr".equals(abnormalInfoHip.code)) {

            }
            // deflection 1 = high, 2 = low
            if ("waistline".equals(abnormalInfoHip.code)) {
                // Deflection 1 styles the arrow with TEXT_COLOR_LOW and 2 with TEXT_COLOR_HIGH;
                // any other value leaves the arrow untouched. For example, an entry with code
                // waistline and deflection 2 makes iv_waist visible and styles it with
                // TEXT_COLOR_HIGH.
                switch (abnormalInfoHip.deflection) {
                    case 1:
                        iv_waist.setVisibility(View.VISIBLE);
                        ItemCommon.setIvUpOrDown(iv_waist, ItemDataUpdater.TEXT_COLOR_LOW);
                        break;
                    case 2:
                        iv_waist.setVisibility(View.VISIBLE);
                        ItemCommon.setIvUpOrDown(iv_waist, ItemDataUpdater.TEXT_COLOR_HIGH);
                        break;
                }
            }
            // Hips work the same way; if several entries share a code, the last one in the list
            // sets the arrow.
            if ("hips".equals(abnormalInfoHip.code)) {
                switch (abnormalInfoHip.deflection) {
                    case 1:
                        iv_hip.setVisibility(View.VISIBLE);
                        ItemCommon.setIvUpOrDown(iv_hip, ItemDataUpdater.TEXT_COLOR_LOW);
                        break;
                    case 2:
                        iv_hip.setVisibility(View.VISIBLE);
                        ItemCommon.setIvUpOrDown(iv_hip, ItemDataUpdater.TEXT_COLOR_HIGH);
                        break;
                }
            }
        }

        tv_desc.setText(waistHipData.desc);
        ItemCommon.setTvTextColor(tv_desc, waistHipData.descColor);
        tv_time.setText(waistHipData.time);

    }
}
