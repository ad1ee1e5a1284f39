/*
 * Inflates message_holder_custom_measure_xuezhi and fills five rows from the CHOL, TG-B, ULDL,
 * UHDL and non-HDL-C entries of the measurement map. A row whose value is empty is hidden through
 * its container ViewGroup. The CHOL and TG-B rows colour the number and show a separate arrow
 * ImageView; the other three rows put an arrow character in the text instead. Every row maps
 * deflection 2 or 4 to #F23616 and up, and 1 or 3 to #49A0EC and down. The locals value and d are
 * overwritten at the start of each row.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.Map;

public class MeasureXuezhiHandler {
    public void handle(Context context, ViewGroup parentView, Map<String, Object> map) {
        // Passing true attaches the layout to parentView, which is why the row views are then
        // looked up on parentView.
        LayoutInflater.from(context).inflate(R.layout.message_holder_custom_measure_xuezhi, parentView, true);

        TextView tvZong = parentView.findViewById(R.id.tv_zong);
        ImageView ivZongArrow = parentView.findViewById(R.id.iv_zong_arrow);
        TextView tvZongDesc = parentView.findViewById(R.id.tv_zong_desc);
        ViewGroup llZong = parentView.findViewById(R.id.ll_zong);

        TextView tvGanyou = parentView.findViewById(R.id.tv_ganyousanzhi);
        ImageView ivGanyouArrow = parentView.findViewById(R.id.iv_ganyousanzhi_arrow);
        TextView tvGanyouDesc = parentView.findViewById(R.id.tv_ganyousanzhi_desc);
        ViewGroup llGanyou = parentView.findViewById(R.id.ll_ganyou);

        TextView tvDimidu = parentView.findViewById(R.id.tv_dimidu);
        TextView tvDimiduDesc = parentView.findViewById(R.id.tv_dimidu_desc);
        ViewGroup llDimidu = parentView.findViewById(R.id.ll_dimidu);

        TextView tvGaomidu = parentView.findViewById(R.id.tv_gaomidu);
        TextView tvGaomiduDesc = parentView.findViewById(R.id.tv_gaomidu_desc);
        ViewGroup llGaomidu = parentView.findViewById(R.id.ll_gaomidu);

        TextView tvFeigaomidu = parentView.findViewById(R.id.tv_feigaomidu);
        TextView tvFeigaomiduDesc = parentView.findViewById(R.id.tv_feigaomidu_desc);
        ViewGroup llFeigaomidu = parentView.findViewById(R.id.ll_feigaomidu);

        // The CHOL row reads value, deflection and status_display up front. A missing entry makes
        // them null, 0 and null through MeasureUtil's non-Map handling.
        String value = MeasureUtil.getString(map.get("CHOL"), "value");
        long d = MeasureUtil.getLong(map.get("CHOL"), "deflection");
        String statusDisplay = MeasureUtil.getString(map.get("CHOL"), "status_display");
        // With no value, both the row container and its badge are hidden, each by its own call.
        if (TextUtils.isEmpty(value)) {
            llZong.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llZong, View.GONE);
            tvZongDesc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvZongDesc, View.GONE);
        } else {
            llZong.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llZong, View.VISIBLE);
            tvZong.setText(value);
            // Worked case: value 6.2 with deflection 2 shows 6.2 in #F23616 with the up arrow
            // image, while deflection 0 or a missing one shows it in #333333 with the arrow
            // hidden.
            if (d == 2 || d == 4) {
                tvZong.setTextColor(Color.parseColor("#F23616"));
                ivZongArrow.setVisibility(View.VISIBLE);
                ivZongArrow.setImageResource(R.drawable.im_measure_up_arrow);
            } else if (d == 1 || d == 3) {
                tvZong.setTextColor(Color.parseColor("#49A0EC"));
                ivZongArrow.setVisibility(View.VISIBLE);
                ivZongArrow.setImageResource(R.drawable.im_measure_down_arrow);
            } else {
                tvZong.setTextColor(Color.parseColor("#333333"));
                ivZongArrow.setVisibility(View.GONE);
            }
            // The badge is made visible before fillDisplay runs, and fillDisplay then sets its
            // text and a background from the same deflection grouping.
            if (TextUtils.isEmpty(statusDisplay)) {
                tvZongDesc.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvZongDesc, View.GONE);
            } else {
                tvZongDesc.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvZongDesc, View.VISIBLE);
                MeasureUtil.fillDisplay(tvZongDesc, map.get("CHOL"));
            }
        }

        // The TG-B row follows the CHOL row step for step, reading its own value, deflection and
        // status_display into the same locals.
        value = MeasureUtil.getString(map.get("TG-B"), "value");
        d = MeasureUtil.getLong(map.get("TG-B"), "deflection");
        statusDisplay = MeasureUtil.getString(map.get("TG-B"), "status_display");
        if (TextUtils.isEmpty(value)) {
            llGanyou.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llGanyou, View.GONE);
            tvGanyouDesc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvGanyouDesc, View.GONE);
        } else {
            llGanyou.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llGanyou, View.VISIBLE);
            tvGanyou.setText(value);
            // The colour and arrow image are chosen as for CHOL: 2 or 4 is up in #F23616, 1 or 3
            // is down in #49A0EC, and anything else is #333333 with no arrow.
            if (d == 2 || d == 4) {
                tvGanyou.setTextColor(Color.parseColor("#F23616"));
                ivGanyouArrow.setVisibility(View.VISIBLE);
                ivGanyouArrow.setImageResource(R.drawable.im_measure_up_arrow);
            } else if (d == 1 || d == 3) {
                tvGanyou.setTextColor(Color.parseColor("#49A0EC"));
                ivGanyouArrow.setVisibility(View.VISIBLE);
                ivGanyouArrow.setImageResource(R.drawable.im_measure_down_arrow);
            } else {
                tvGanyou.setTextColor(Color.parseColor("#333333"));
                ivGanyouArrow.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(statusDisplay)) {
                tvGanyouDesc.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvGanyouDesc, View.GONE);
            } else {
                tvGanyouDesc.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvGanyouDesc, View.VISIBLE);
                MeasureUtil.fillDisplay(tvGanyouDesc, map.get("TG-B"));
            }
        }

        // From the ULDL row on, direction is shown as a ↑ or ↓ character appended to the text.
        // statusDisplay is no longer read, and the badge relies on fillDisplay alone to show or
        // hide itself.
        value = MeasureUtil.getString(map.get("ULDL"), "value");
        d = MeasureUtil.getLong(map.get("ULDL"), "deflection");
        // With an empty value only the container is hidden, and this branch does not touch the
        // badge view.
        if (TextUtils.isEmpty(value)) {
            llDimidu.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llDimidu, View.GONE);
        } else {
            llDimidu.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llDimidu, View.VISIBLE);
            // Worked case: value 3.4 with deflection 1 becomes "3.4↓" in #49A0EC, and deflection 4
            // would give "3.4↑" in #F23616.
            if (d == 2 || d == 4) {
                tvDimidu.setTextColor(Color.parseColor("#F23616"));
                tvDimidu.setText(value + "↑");
            } else if (d == 1 || d == 3) {
                tvDimidu.setTextColor(Color.parseColor("#49A0EC"));
                tvDimidu.setText(value + "↓");
            } else {
                tvDimidu.setTextColor(Color.parseColor("#333333"));
                tvDimidu.setText(value);
            }
            // fillDisplay hides the badge itself when status_display is empty, so no separate
            // check comes first here.
            MeasureUtil.fillDisplay(tvDimiduDesc, map.get("ULDL"));
        }

        // The UHDL row uses the same text-arrow rendering as the ULDL row, applied to its own
        // entry.
        value = MeasureUtil.getString(map.get("UHDL"), "value");
        d = MeasureUtil.getLong(map.get("UHDL"), "deflection");
        if (TextUtils.isEmpty(value)) {
            llGaomidu.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llGaomidu, View.GONE);
        } else {
            llGaomidu.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llGaomidu, View.VISIBLE);
            if (d == 2 || d == 4) {
                tvGaomidu.setTextColor(Color.parseColor("#F23616"));
                tvGaomidu.setText(value + "↑");
            } else if (d == 1 || d == 3) {
                tvGaomidu.setTextColor(Color.parseColor("#49A0EC"));
                tvGaomidu.setText(value + "↓");
            } else {
                tvGaomidu.setTextColor(Color.parseColor("#333333"));
                tvGaomidu.setText(value);
            }
            MeasureUtil.fillDisplay(tvGaomiduDesc, map.get("UHDL"));
        }

        // The non-HDL-C row is rendered the same way, looked up by its hyphenated key exactly as
        // written.
        value = MeasureUtil.getString(map.get("non-HDL-C"), "value");
        d = MeasureUtil.getLong(map.get("non-HDL-C"), "deflection");
        if (TextUtils.isEmpty(value)) {
            llFeigaomidu.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llFeigaomidu, View.GONE);
        } else {
            llFeigaomidu.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llFeigaomidu, View.VISIBLE);
            if (d == 2 || d == 4) {
                tvFeigaomidu.setTextColor(Color.parseColor("#F23616"));
                tvFeigaomidu.setText(value + "↑");
            } else if (d == 1 || d == 3) {
                tvFeigaomidu.setTextColor(Color.parseColor("#49A0EC"));
                tvFeigaomidu.setText(value + "↓");
            } else {
                tvFeigaomidu.setTextColor(Color.parseColor("#333333"));
                tvFeigaomidu.setText(value);
            }
            MeasureUtil.fillDisplay(tvFeigaomiduDesc, map.get("non-HDL-C"));
        }
    }
}
