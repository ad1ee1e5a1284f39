/*
 * Renders a single-value cell from a LiusufengzhiData. It shows the result followed by the pefPred
 * figure split across two text views, so that pefPred "85" reads "(85" and "%)" and appears as
 * "(85%)". The arrow, description and time follow the same pattern as ItemCommon.update, with
 * colours taken from ItemCommon's helpers.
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

public class ItemLiusufengzhi {

    public static void update(FrameLayout flContainer, Object data) {
        flContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(flContainer.getContext());
        View view = inflater.inflate(R.layout.celiang_item_liusufengzhi, flContainer);
        TextView tvResult = view.findViewById(R.id.tv_data_text);
        TextView tvLeft = view.findViewById(R.id.tv_pefpred);
        TextView tvRight = view.findViewById(R.id.tv_right);
        ImageView ivUpOrDown = view.findViewById(R.id.iv_data);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvTime = view.findViewById(R.id.tv_time);

        // data must be a LiusufengzhiData; a plain CommonData fails this cast even though it
        // carries all the other fields.
        ItemDataUpdater.LiusufengzhiData liusufengzhiData = (ItemDataUpdater.LiusufengzhiData) data;
        tvResult.setText(liusufengzhiData.result);
        // Both bracket pieces take resultColor, while tvResult keeps the colour set in the layout.
        tvLeft.setText("(" + liusufengzhiData.pefPred);
        ItemCommon.setTvTextColor(tvLeft, liusufengzhiData.resultColor);
        tvRight.setText("%)");
        ItemCommon.setTvTextColor(tvRight, liusufengzhiData.resultColor);

        // The arrow drawable depends on resultColor; only HIGH and LOW change it.
        if (liusufengzhiData.showUpOrDown) {
            ivUpOrDown.setVisibility(View.VISIBLE);
            ItemCommon.setIvUpOrDown(ivUpOrDown, liusufengzhiData.resultColor);
        } else {
            ivUpOrDown.setVisibility(View.GONE);
        }

        // A null or empty desc hides the line; otherwise it is shown in descColor.
        if (TextUtils.isEmpty(liusufengzhiData.desc)) {
            tvDesc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvDesc, View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvDesc, View.VISIBLE);
            tvDesc.setText(liusufengzhiData.desc);
            ItemCommon.setTvTextColor(tvDesc, liusufengzhiData.descColor);
        }
        tvTime.setText(liusufengzhiData.time);
    }
}
