/*
 * Inflates the measure layout into the given parent and fills three value and description pairs of
 * text views from one data map. Each of the keys "waist_circumference", "hip_circumference" and
 * "waist_to_hip_ratio" feeds its value view through MeasureUtil.setTextStringWithDeflection and
 * its paired description view through MeasureUtil.fillDisplay. The ratio is the one value passed
 * an empty unit suffix.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.Map;

public class MeasureYaoweiHandler {


    public void handle(Context context, ViewGroup rootView, Map<String, Object> stringObjectMap) {
        // With attachToRoot true, inflate returns rootView itself, so the findViewById lookups
        // below search all of rootView's children, not only the newly inflated layout.
        View view = LayoutInflater.from(context).inflate(R.layout.message_holder_custom_measure_yaowei, rootView, true);
        TextView tv_yaowei = view.findViewById(R.id.tv_yaowei);
        TextView tv_yaowei_desc = view.findViewById(R.id.tv_yaowei_desc);
        TextView tv_tunwei = view.findViewById(R.id.tv_tunwei);
        TextView tv_tunwei_desc = view.findViewById(R.id.tv_tunwei_desc);
        TextView tv_yaotunbi = view.findViewById(R.id.tv_yaotunbi);
        TextView tv_yaotunbi_desc = view.findViewById(R.id.tv_yaotunbi_desc);

        MeasureUtil.setTextStringWithDeflection(tv_yaowei, stringObjectMap.get("waist_circumference"), " cm");
        MeasureUtil.fillDisplay(tv_yaowei_desc, stringObjectMap.get("waist_circumference"));

        MeasureUtil.setTextStringWithDeflection(tv_tunwei, stringObjectMap.get("hip_circumference"), " cm");
        MeasureUtil.fillDisplay(tv_tunwei_desc, stringObjectMap.get("hip_circumference"));

        MeasureUtil.setTextStringWithDeflection(tv_yaotunbi, stringObjectMap.get("waist_to_hip_ratio"), "");
        MeasureUtil.fillDisplay(tv_yaotunbi_desc, stringObjectMap.get("waist_to_hip_ratio"));



    }

}
