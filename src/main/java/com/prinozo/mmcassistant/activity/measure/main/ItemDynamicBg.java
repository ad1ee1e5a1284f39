/*
 * Renders the dynamic cell from a DongtaixuetangData in one of three states, and rewrites the
 * grid's title text to match. With isAuth true and both high and low non-empty, it shows both
 * values with colours, arrows, alarm icons and an optional time. With isAuth true but either value
 * empty, it shows a "暂无记录" notice. With isAuth false, it shows a "暂未授权设备" notice. Unlike the other
 * renderers, it writes to mTextViewName outside the data frame, so the title always follows the
 * state.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class ItemDynamicBg {

    /**
     * Clearing before inflate keeps a single copy of the layout inside mFrameLayoutData across
     * repeated updates.
     */
    public static void update(CeliangFragment.GridInfoLayout layoutGridInfo,  Object data) {
        layoutGridInfo.mFrameLayoutData.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(layoutGridInfo.mFrameLayoutData.getContext());
        View view = inflater.inflate(R.layout.celiang_item_dynamic_bg, layoutGridInfo.mFrameLayoutData);

        TextView tvHighText = view.findViewById(R.id.tv_high_text);
        ImageView ivHighUp = view.findViewById(R.id.iv_high_up);
        ImageView ivHighAlarmUp = view.findViewById(R.id.iv_high_alarm_up);
        LinearLayout linearHigh = view.findViewById(R.id.ll_high);
        TextView tvLowText = view.findViewById(R.id.tv_low_text);
        ImageView ivLowDown = view.findViewById(R.id.iv_low_down);
        ImageView ivLowAlarmDown = view.findViewById(R.id.iv_low_alarm_down);
        LinearLayout linearLow = view.findViewById(R.id.ll_low);
        TextView textViewTime = view.findViewById(R.id.tv_time);
        TextView tvNoAuth = view.findViewById(R.id.tv_no_auth);

        ItemDataUpdater.DongtaixuetangData dongtaixuetangData = (ItemDataUpdater.DongtaixuetangData) data;
        // Authorization is checked before the values, so an unauthorized instance never shows
        // readings, even if high and low are filled.
        if (dongtaixuetangData.isAuth) {
            // Both values must be non-empty; having only one of them falls into the "no record"
            // branch instead of showing a half-filled cell.
            if (!TextUtils.isEmpty(dongtaixuetangData.high) && !TextUtils.isEmpty(dongtaixuetangData.low)) {
                linearHigh.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(linearHigh, View.VISIBLE);
                tvHighText.setText(dongtaixuetangData.high);
                ItemCommon.setTvTextColor(tvHighText, dongtaixuetangData.highColor);
                // The arrow and alarm flags are independent, but both icons take their drawable
                // from highColor, so a NORMAL colour shows the icon with its layout default image.
                if (dongtaixuetangData.showHighUpOrDown) {
                    ivHighUp.setVisibility(View.VISIBLE);
                    ItemCommon.setIvUpOrDown(ivHighUp, dongtaixuetangData.highColor);
                } else {
                    ivHighUp.setVisibility(View.GONE);
                }

                if (dongtaixuetangData.showHighAlarm) {
                    ivHighAlarmUp.setVisibility(View.VISIBLE);
                    ItemCommon.setAlarm(ivHighAlarmUp, dongtaixuetangData.highColor);
                } else {
                    ivHighAlarmUp.setVisibility(View.GONE);
                }

                linearLow.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(linearLow, View.VISIBLE);
                tvLowText.setText(dongtaixuetangData.low);
                ItemCommon.setTvTextColor(tvLowText, dongtaixuetangData.lowColor);
                if (dongtaixuetangData.showLowUpOrDown) {
                    ivLowDown.setVisibility(View.VISIBLE);
                    ItemCommon.setIvUpOrDown(ivLowDown, dongtaixuetangData.lowColor);
                } else {
                    ivLowDown.setVisibility(View.GONE);
                }
                if (dongtaixuetangData.showLowAlarm) {
                    ivLowAlarmDown.setVisibility(View.VISIBLE);
                    ItemCommon.setAlarm(ivLowAlarmDown, dongtaixuetangData.lowColor);
                } else {
                    ivLowAlarmDown.setVisibility(View.GONE);
                }

                // The time row is hidden when the time is empty, whereas the other cells always
                // set their time text.
                if (!TextUtils.isEmpty(dongtaixuetangData.time)) {
                    textViewTime.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(textViewTime, View.VISIBLE);
                    textViewTime.setText(dongtaixuetangData.time);
                } else {
                    textViewTime.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(textViewTime, View.GONE);
                }
                tvNoAuth.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvNoAuth, View.GONE);
                // The title depends on the state: "测量动态血糖" here, "查看动态血糖" when authorized without
                // complete values, and "绑定动态血糖" when not authorized.
                layoutGridInfo.mTextViewName.setText("测量动态血糖");
            } else {
                // Authorized, but at least one of high or low is missing.
                linearHigh.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(linearHigh, View.GONE);
                linearLow.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(linearLow, View.GONE);
                textViewTime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(textViewTime, View.GONE);

                tvNoAuth.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvNoAuth, View.VISIBLE);
                tvNoAuth.setText("暂无记录");
                layoutGridInfo.mTextViewName.setText("查看动态血糖");
            }
        } else {
            // Without authorization, the value and time fields are not read at all.
            linearHigh.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearHigh, View.GONE);
            linearLow.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearLow, View.GONE);
            textViewTime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(textViewTime, View.GONE);
            tvNoAuth.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvNoAuth, View.VISIBLE);
            tvNoAuth.setText("暂未授权设备");
            layoutGridInfo.mTextViewName.setText("绑定动态血糖");
        }
    }
}
