/*
 * Renders the generic single-value grid cell used for any tag that ItemDataUpdater does not route
 * elsewhere. It also holds the shared helpers that map a TEXT_COLOR_* code to a text colour, an
 * arrow icon or an alarm icon. The other Item* renderers call these helpers, so changing a mapping
 * here changes it in every cell.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class ItemCommon {

    /**
     * The unit text comes from gridInfo.mDanwei, while the value, icons, description and time come
     * from data, which must be a CommonData or a subclass of it for the cast to succeed.
     */
    public static void update(CeliangFragment.GridInfo gridInfo, FrameLayout frameLayoutData, Object data) {
        frameLayoutData.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(frameLayoutData.getContext());
        View view = inflater.inflate(R.layout.celiang_item_common, frameLayoutData);
        TextView tvResult = view.findViewById(R.id.tv_data_text);
        ImageView ivUpOrDown = view.findViewById(R.id.iv_data);
        ImageView ivAlarm = view.findViewById(R.id.iv_data_alarm);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvDanwei = view.findViewById(R.id.tv_danwei);
        TextView tvTime = view.findViewById(R.id.tv_time);

        tvDanwei.setText(gridInfo.mDanwei);

        ItemDataUpdater.CommonData commonData = (ItemDataUpdater.CommonData)data;
        tvResult.setText(commonData.result);
        setTvTextColor(tvResult, commonData.resultColor);

        // The arrow and alarm icons are both chosen from resultColor, so they always point the
        // same way.
        if (commonData.showUpOrDown) {
            ivUpOrDown.setVisibility(View.VISIBLE);
            setIvUpOrDown(ivUpOrDown, commonData.resultColor);
        } else {
            ivUpOrDown.setVisibility(View.GONE);
        }

        if (commonData.showAlarm) {
            ivAlarm.setVisibility(View.VISIBLE);
            setAlarm(ivAlarm, commonData.resultColor);
        } else {
            ivAlarm.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(commonData.desc)) {
            tvDesc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvDesc, View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvDesc, View.VISIBLE);
            tvDesc.setText(commonData.desc);
            setTvTextColor(tvDesc, commonData.descColor);
        }
        tvTime.setText(commonData.time);
    }

    /**
     * Maps each of the four codes to a fixed hex colour; any other code leaves the view's current
     * colour, which on a freshly inflated view is the layout's colour.
     */
    public static void setTvTextColor(TextView textView, int dataColor) {
        if (dataColor == ItemDataUpdater.TEXT_COLOR_NORMAL) {
            textView.setTextColor(Color.parseColor("#333333"));
        } else if (dataColor == ItemDataUpdater.TEXT_COLOR_HIGH) {
            textView.setTextColor(Color.parseColor("#F23616"));
        } else if (dataColor == ItemDataUpdater.TEXT_COLOR_LOW) {
            textView.setTextColor(Color.parseColor("#49A0EC"));
        } else if (dataColor == ItemDataUpdater.TEXT_COLOR_TOO_HIGH) {
            textView.setTextColor(Color.parseColor("#FCD132"));
        }
    }

    /**
     * Only HIGH and LOW pick a drawable (up or down); NORMAL and TOO_HIGH leave whatever image the
     * view already has.
     */
    public static void setIvUpOrDown(ImageView iv, int dataColor) {
        if (dataColor == ItemDataUpdater.TEXT_COLOR_HIGH) {
            iv.setImageResource(R.drawable.celiang_data_up_icon);
        } else if (dataColor == ItemDataUpdater.TEXT_COLOR_LOW) {
            iv.setImageResource(R.drawable.celiang_data_down_icon);
        }
    }

    /**
     * Same rule as setIvUpOrDown, but using the alarm variants of the up and down icons.
     */
    public static void setAlarm(ImageView iv, int dataColor) {
        if (dataColor == ItemDataUpdater.TEXT_COLOR_HIGH) {
            iv.setImageResource(R.drawable.celiang_data_alarm_up_icon);
        } else if (dataColor == ItemDataUpdater.TEXT_COLOR_LOW) {
            iv.setImageResource(R.drawable.celiang_data_alarm_down_icon);
        }
    }
}
