/*
 * Renders a two-reading grid cell from an ItemDataUpdater.XueyaData. It replaces the container's
 * content with the celiang_item_bp layout, then fills in the high and low values with their
 * colours and optional arrow icons, an optional description and the time. Colour and icon choices
 * are delegated to ItemCommon, so both readings follow the same TEXT_COLOR_* mapping as the other
 * cells.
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

public class ItemBp {

    /**
     * removeAllViews runs first because inflate with a root attaches the new layout to
     * flContainer, and repeated updates would otherwise stack copies; data must be a XueyaData or
     * the cast throws ClassCastException.
     */
    public static void update(FrameLayout flContainer, Object data) {
        flContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(flContainer.getContext());
        View view = inflater.inflate(R.layout.celiang_item_bp, flContainer);
        TextView tvHigh = view.findViewById(R.id.tv_data1_text);
        ImageView ivHighUpOrDown = view.findViewById(R.id.iv_data1);
        TextView tvLow = view.findViewById(R.id.tv_data2_text);
        ImageView ivLowUpOrDown = view.findViewById(R.id.iv_data2);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvTime = view.findViewById(R.id.tv_time);

        ItemDataUpdater.XueyaData bp = (ItemDataUpdater.XueyaData) data;
        tvHigh.setText(bp.high);
        ItemCommon.setTvTextColor(tvHigh, bp.highColor);
        tvLow.setText(bp.low);
        ItemCommon.setTvTextColor(tvLow, bp.lowColor);

        // The arrow is shown only when requested, and its drawable comes from the colour code; for
        // NORMAL or TOO_HIGH, setIvUpOrDown leaves the layout's default image.
        if (bp.showHighUpOrDown) {
            ivHighUpOrDown.setVisibility(View.VISIBLE);
            ItemCommon.setIvUpOrDown(ivHighUpOrDown, bp.highColor);
        } else {
            ivHighUpOrDown.setVisibility(View.GONE);
        }

        if (bp.showLowUpOrDown) {
            ivLowUpOrDown.setVisibility(View.VISIBLE);
            ItemCommon.setIvUpOrDown(ivLowUpOrDown, bp.lowColor);
        } else {
            ivLowUpOrDown.setVisibility(View.GONE);
        }

        // A null or empty desc hides the description line; each visibility change of tvDesc is
        // also reported to VdsAgent alongside the real call.
        if (TextUtils.isEmpty(bp.desc)) {
            tvDesc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvDesc, View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvDesc, View.VISIBLE);
            tvDesc.setText(bp.desc);
            ItemCommon.setTvTextColor(tvDesc, bp.descColor);
        }
        tvTime.setText(bp.time);
    }
}
