/*
 * Renders the body-composition card into a grid cell's data frame. It clears the frame, inflates
 * the celiang_item_tizhi layout into it and copies an ItemDataUpdater.TizhiData into the weight,
 * fat, muscle and time views. Each of the three metric rows is shown only when its value string is
 * non-empty. A shown row's number is coloured with ItemCommon.setTvTextColor, and its arrow is
 * shown and styled by ItemCommon.setIvUpOrDown only when the matching show flag is set. Each
 * visibility change on a row container or the time view is also passed to VdsAgent with the same
 * value.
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

public class ItemTizhi {
    /**
     * o must be an ItemDataUpdater.TizhiData: any other type throws ClassCastException at the
     * cast, and null throws NullPointerException at the first field read.
     */
    public static void update(CeliangFragment.GridInfoLayout parent, Object o) {
        // Cleared first so that a repeated update replaces the previous card instead of stacking a
        // second copy inside the same frame.
        parent.mFrameLayoutData.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(parent.mFrameLayoutData.getContext());
        // With a non-null root and no attachToRoot flag, the layout is attached to the frame and
        // the frame itself is returned, so the lookups below search the new card through the
        // frame.
        View view = inflater.inflate(R.layout.celiang_item_tizhi, parent.mFrameLayoutData);
        TextView tv_weight = view.findViewById(R.id.tv_weight);
        TextView tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
        ImageView iv_weight_up = view.findViewById(R.id.iv_weight_up);
        TextView tv_weight_desc = view.findViewById(R.id.tv_weight_desc);
        LinearLayout ll_weight = view.findViewById(R.id.ll_weight);

        TextView tv_fat = view.findViewById(R.id.tv_fat);
        TextView tv_fat_unit = view.findViewById(R.id.tv_fat_unit);
        ImageView iv_fat_down = view.findViewById(R.id.iv_fat_down);
        LinearLayout ll_fat = view.findViewById(R.id.ll_fat);

        TextView tv_muscle = view.findViewById(R.id.tv_muscle);
        TextView tv_muscle_unit = view.findViewById(R.id.tv_muscle_unit);
        ImageView iv_muscle_down = view.findViewById(R.id.iv_muscle_down);
        LinearLayout ll_muscle = view.findViewById(R.id.ll_muscle);

        TextView tv_time = view.findViewById(R.id.tv_time);

        ItemDataUpdater.TizhiData tizhiData = (ItemDataUpdater.TizhiData) o;
        // TextUtils.isEmpty is true for both null and zero-length text, so a missing weight hides
        // the whole row rather than showing an empty number beside its unit.
        if (!TextUtils.isEmpty(tizhiData.weight)) {
            ll_weight.setVisibility(View.VISIBLE);
            // VdsAgent gets the same visibility value right after setVisibility; keep each such
            // pair together when changing how a row is shown.
            VdsAgent.onSetViewVisibility(ll_weight, View.VISIBLE);
            tv_weight.setText(tizhiData.weight);
            ItemCommon.setTvTextColor(tv_weight, tizhiData.weightColor);
            tv_weight_desc.setText(tizhiData.weightDesc);
            ItemCommon.setTvTextColor(tv_weight_desc, tizhiData.weightColor);
            tv_weight_unit.setText(tizhiData.weightUnit);
            // The arrow is styled from the same colour as the number, so weightColor decides both
            // the text colour and the arrow's look.
            if (tizhiData.showWeightUpOrDown) {
                iv_weight_up.setVisibility(View.VISIBLE);
                ItemCommon.setIvUpOrDown(iv_weight_up, tizhiData.weightColor);
            } else {
                iv_weight_up.setVisibility(View.GONE);
            }
        } else {
            // A hidden row's inner views keep whatever the fresh inflate gave them, because
            // nothing else is set on them in this branch.
            ll_weight.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_weight, View.GONE);
        }

        if (!TextUtils.isEmpty(tizhiData.fat)) {
            ll_fat.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_fat, View.VISIBLE);
            tv_fat.setText(tizhiData.fat);
            ItemCommon.setTvTextColor(tv_fat, tizhiData.fatColor);
            tv_fat_unit.setText(tizhiData.fatUnit);
            if (tizhiData.showFatUpOrDown) {
                iv_fat_down.setVisibility(View.VISIBLE);
                ItemCommon.setIvUpOrDown(iv_fat_down, tizhiData.fatColor);
            } else {
                iv_fat_down.setVisibility(View.GONE);
            }
        } else {
            ll_fat.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_fat, View.GONE);
        }

        if (!TextUtils.isEmpty(tizhiData.muscle)) {
            ll_muscle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_muscle, View.VISIBLE);
            tv_muscle.setText(tizhiData.muscle);
            ItemCommon.setTvTextColor(tv_muscle, tizhiData.muscleColor);
            tv_muscle_unit.setText(tizhiData.muscleUnit);
            if (tizhiData.showMuscleUpOrDown) {
                iv_muscle_down.setVisibility(View.VISIBLE);
                ItemCommon.setIvUpOrDown(iv_muscle_down, tizhiData.muscleColor);
            } else {
                iv_muscle_down.setVisibility(View.GONE);
            }
        } else {
            ll_muscle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_muscle, View.GONE);
        }
        // The time is a single TextView toggled directly, not a row container, and it has no
        // colour or arrow.
        if (!TextUtils.isEmpty(tizhiData.time)) {
            tv_time.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_time, View.VISIBLE);
            tv_time.setText(tizhiData.time);
        } else {
            tv_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_time, View.GONE);
        }
    }
}
