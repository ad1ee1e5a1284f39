/*
 * Inflates the exercise measure layout into a parent view and fills five text views from one data
 * map through MeasureUtil helpers, each with its own unit suffix. The duration row is the one
 * conditional row: it is hidden when the value read from "exercise_day_total_duration" is empty or
 * zero, and written like the others otherwise.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.Map;

public class MeasureYundongHandler {


    public void handle(Context context, ViewGroup rootView, Map<String, Object> stringObjectMap) {
        // Because attachToRoot is true, the returned view is rootView, so the lookups below search
        // the whole parent.
        View view = LayoutInflater.from(context).inflate(R.layout.message_holder_custom_measure_yundong, rootView, true);
        TextView tv_yundongshichang = view.findViewById(R.id.tv_yundongshichang);
        TextView tv_xiaohaoreliang = view.findViewById(R.id.tv_xiaohaoreliang);
        TextView tv_fengzhixinlv = view.findViewById(R.id.tv_fengzhixinxlv);
        TextView tv_pingjunxinlv = view.findViewById(R.id.tv_pingjunxinlv);
        TextView tv_ganshou = view.findViewById(R.id.tv_ganshou);

        // Turning the duration into text lets one check catch both an empty result and zero; for
        // example, a duration of 0 becomes "0" and the row is hidden.
        String log = "";
        log += MeasureUtil.getLong(stringObjectMap.get("exercise_day_total_duration"), "value");
        log += "";

        if (TextUtils.isEmpty(log)||log.equals("0")){
            tv_yundongshichang.setVisibility(View.GONE);
            // Reports the same GONE change to VdsAgent right after setVisibility.
            VdsAgent.onSetViewVisibility(tv_yundongshichang, View.GONE);
        }else{
            MeasureUtil.setTextLong(tv_yundongshichang, stringObjectMap.get("exercise_day_total_duration"), "分钟");
        }
        MeasureUtil.setTextLong(tv_xiaohaoreliang, stringObjectMap.get("exercise_day_total_met"), "Kcal");
        MeasureUtil.setTextString(tv_fengzhixinlv, stringObjectMap.get("peak_heart_rate"), "次/分钟");
        MeasureUtil.setTextString(tv_pingjunxinlv, stringObjectMap.get("end_heart_rate"), "次/分钟");
        MeasureUtil.setTextString(tv_ganshou, stringObjectMap.get("fatigue"), "");



    }

}
