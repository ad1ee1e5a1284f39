/*
 * Inflates message_holder_custom_measure_xueya and fills it from the sbp, dbp, group_bp, pulse and
 * heart_rate entries of the measurement map. The combined sbp/dbp line is built from TextItems,
 * and each number takes its own arrow and colour from its own deflection through
 * MeasureUtil.fillValue.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeasureXueYaHandler {
    public void handle(Context context, ViewGroup parentView, Map<String, Object> map) {
        LayoutInflater.from(context).inflate(R.layout.message_holder_custom_measure_xueya, parentView, true);

        TextView tvXueya = parentView.findViewById(R.id.tv_xueya);
        TextView tvXueyaDesc = parentView.findViewById(R.id.tv_xueya_desc);
        TextView tvMaibo = parentView.findViewById(R.id.tv_maibo);
        TextView tvMaiboDesc = parentView.findViewById(R.id.tv_maibo_desc);
        TextView tvXinlv = parentView.findViewById(R.id.tv_xinlv);

        String sbp = MeasureUtil.getString(map.get("sbp"), "value");
        String dbp = MeasureUtil.getString(map.get("dbp"), "value");

        // The combined line and the group_bp badge are filled only when both numbers are present;
        // otherwise neither view is touched here.
        if (!TextUtils.isEmpty(sbp) && !TextUtils.isEmpty(dbp)) {

            List<MeasureTextHelper.TextItem> textArray = new ArrayList<>();
            MeasureTextHelper.TextItem textItem = new MeasureTextHelper.TextItem();
            textItem.text = "血压：";
            textItem.color = Color.parseColor("#333333");
            textArray.add(textItem);


            // Worked case: sbp 150 with deflection 2 and dbp 85 with deflection 0 give 150↑ in
            // #F23616, then "/", then 85 and " mmHg" in #333333.
            long sbpD = MeasureUtil.getLong(map.get("sbp"), "deflection");
            MeasureUtil.fillValue(sbpD, sbp, textArray);

            textItem = new MeasureTextHelper.TextItem();
            textItem.text = "/";
            textItem.color = Color.parseColor("#333333");
            textArray.add(textItem);

            long dbpD = MeasureUtil.getLong(map.get("dbp"), "deflection");
            MeasureUtil.fillValue(dbpD, dbp, textArray);

            textItem = new MeasureTextHelper.TextItem();
            textItem.text = " mmHg";
            textItem.color = Color.parseColor("#333333");
            textArray.add(textItem);


            CharSequence ss = MeasureTextHelper.make(textArray);
            tvXueya.setText(ss);

            // The badge is read from the separate group_bp entry, so its colour follows group_bp's
            // deflection rather than that of sbp or dbp.
            MeasureUtil.fillDisplay(tvXueyaDesc, map.get("group_bp"));

        }

        // Reads pulse's own name and value and appends " 次/分" after the value and its arrow.
        // Unlike tvXinlv below, this view is never made visible here.
        MeasureUtil.setTextStringWithDeflection(tvMaibo, map.get("pulse"), " 次/分");
        MeasureUtil.fillDisplay(tvMaiboDesc, map.get("pulse"));

        // heart_rate is shown as plain name and value with no arrow or colour.
        MeasureUtil.setTextString(tvXinlv, map.get("heart_rate"), "");
    }
}
