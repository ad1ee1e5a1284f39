/*
 * Renders a single-value cell from a CommonData, adding an optional part-name label to the value,
 * arrow, description and time handled as in ItemCommon.update. The layout is inflated before the
 * null check, so null data first inflates celiang_item_tiwen and then replaces it with the no-data
 * layout.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class ItemTiwen {

    /**
     * Expects a CommonData; when reached through ItemDataUpdater.updateData, null has already been
     * filtered out, so the null branch matters only for direct calls.
     */
    public static void update(CeliangFragment.GridInfo gridInfo, FrameLayout flContainer, Object data) {
        flContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(flContainer.getContext());
        View view = inflater.inflate(R.layout.celiang_item_tiwen, flContainer);
        TextView tvResult = view.findViewById(R.id.tv_data_text);
        ImageView ivUpOrDown = view.findViewById(R.id.iv_data);
        TextView desc = view.findViewById(R.id.desc);
        TextView partName = view.findViewById(R.id.tv_part_name);
        TextView tvTime = view.findViewById(R.id.tv_time);

        ItemDataUpdater.CommonData tiwenData = (ItemDataUpdater.CommonData) data;
        // ItemNoData.update clears flContainer again, discarding the layout inflated above.
        if (tiwenData == null) {
            ItemNoData.update(flContainer, null);
            return;
        }

        tvResult.setText(tiwenData.result);
        ItemCommon.setTvTextColor(tvResult, tiwenData.resultColor);
        if (tiwenData.showUpOrDown) {
            ivUpOrDown.setVisibility(View.VISIBLE);
            ItemCommon.setIvUpOrDown(ivUpOrDown, tiwenData.resultColor);
        } else {
            ivUpOrDown.setVisibility(View.GONE);
        }
        // The part-name label is shown only when partName is non-empty, and is reported to
        // VdsAgent on each change.
        if (!TextUtils.isEmpty(tiwenData.partName)) {
            partName.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(partName, View.VISIBLE);
            partName.setText(tiwenData.partName);
        } else {
            partName.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(partName, View.GONE);
        }

        // A null or empty desc hides the description; otherwise it is shown in descColor.
        if (TextUtils.isEmpty(tiwenData.desc)) {
            desc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(desc, View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(desc, View.VISIBLE);
            desc.setText(tiwenData.desc);
            ItemCommon.setTvTextColor(desc, tiwenData.descColor);
        }
        tvTime.setText(tiwenData.time);
    }
}
