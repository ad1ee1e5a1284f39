/*
 * Inflates the message_holder_custom_measure_tizhong layout into the parent and fills it from the
 * "weight", "bmi" and "ppFat" entries of the measurement map, each a nested map read through
 * MeasureUtil. The weight value is shown as given. A comparison line against last_value and
 * last_measure_at is built as coloured TextItem pieces and joined by MeasureTextHelper.make. BMI
 * and the ppFat line use MeasureUtil's name, value and arrow rendering plus its status badge.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeasureTizhongHandler {
    public void handle(Context context, ViewGroup parentView, Map<String, Object> map) {

        LayoutInflater.from(context).inflate(R.layout.message_holder_custom_measure_tizhong, parentView, true);

        TextView tvTizhong = parentView.findViewById(R.id.tv_tizhong);
        TextView tvLast = parentView.findViewById(R.id.tv_last);
        TextView tvBmi = parentView.findViewById(R.id.tv_bmi);
        TextView tvBmiDesc = parentView.findViewById(R.id.tv_bmi_desc);
        TextView tvTizhilv = parentView.findViewById(R.id.tv_tizhilv);
        TextView tvTizhilvDesc = parentView.findViewById(R.id.tv_tizhilv_desc);

        String tizhong = MeasureUtil.getString(map.get("weight"), "value");
        tvTizhong.setText(tizhong);

        String lastValue = MeasureUtil.getString(map.get("weight"), "last_value");
        String lastMeasureAt = MeasureUtil.getString(map.get("weight"), "last_measure_at");
        // The comparison line needs both the previous value and its timestamp, and it is hidden if
        // either one is null or empty.
        if (!TextUtils.isEmpty(lastValue)
                && !TextUtils.isEmpty(lastMeasureAt)) {
            tvLast.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvLast, View.VISIBLE);
            // formatDate expects the yyyy-MM-dd HH:mm pattern and keeps only the date as
            // yyyy/MM/dd. A timestamp in any other shape makes LocalDateTime.parse throw here.
            lastMeasureAt = MeasureUtil.formatDate(lastMeasureAt);
            double tizhongD = MeasureUtil.getDouble(tizhong);
            double lastValueD = MeasureUtil.getDouble(lastValue);
            // Both strings go through getDouble, so unparseable text counts as 0. Equality is on
            // the parsed numbers, so "65.50" against "65.5" counts as the same value and takes the
            // "一样" text.
            if (tizhongD == lastValueD) {
                tvLast.setText("和上次" + lastMeasureAt + "一样");
            } else {
                List<MeasureTextHelper.TextItem> textArray = new ArrayList<>();
                MeasureTextHelper.TextItem textItem = new MeasureTextHelper.TextItem();
                textItem.text = "比上次";
                textItem.color = Color.parseColor("#999999");
                textArray.add(textItem);

                if (!TextUtils.isEmpty(lastMeasureAt)) {
                    textItem = new MeasureTextHelper.TextItem();
                    textItem.text = lastMeasureAt;
                    textItem.color = Color.parseColor("#999999");
                    textArray.add(textItem);
                }

                // Worked case: current 65.5 against last 66.0 takes the else branch and adds "
                // ↓0.50kg" in #49A0EC, while 66.0 against 65.5 adds " ↑0.50kg" in #F23616. The
                // difference is always written as a positive number with two decimals.
                if (tizhongD > lastValueD) {
                    textItem = new MeasureTextHelper.TextItem();
                    textItem.text = String.format(" \u2191%.2fkg", tizhongD - lastValueD);
                    textItem.color = Color.parseColor("#F23616");
                    textArray.add(textItem);
                } else {
                    textItem = new MeasureTextHelper.TextItem();
                    textItem.text = String.format(" \u2193%.2fkg", lastValueD - tizhongD);
                    textItem.color = Color.parseColor("#49A0EC");
                    textArray.add(textItem);
                }
                CharSequence ss = MeasureTextHelper.make(textArray);
                tvLast.setText(ss);
            }
        } else {
            tvLast.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvLast, View.GONE);
        }
        MeasureUtil.setTextStringWithDeflection(tvBmi, map.get("bmi"), "");
        MeasureUtil.fillDisplay(tvBmiDesc, map.get("bmi"));

        String value = MeasureUtil.getString(map.get("ppFat"), "value");
        if (TextUtils.isEmpty(value)) {
            tvTizhilv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvTizhilv, View.GONE);
        } else {
            // The four-argument overload only ever hides the view and never shows it, so
            // visibility is set here before the call.
            tvTizhilv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTizhilv, View.VISIBLE);
            // The shown text is the value plus a percent sign, so a value of 23.4 renders as the
            // entry's name, a colon, then 23.4% with its deflection arrow.
            value = value + "%";
            MeasureUtil.setTextStringWithDeflection(tvTizhilv, map.get("ppFat"), value, "");
        }
        // The badge is filled even when the value line is hidden, because fillDisplay shows it
        // whenever status_display is non-empty.
        MeasureUtil.fillDisplay(tvTizhilvDesc, map.get("ppFat"));

    }


}
