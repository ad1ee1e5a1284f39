/*
 * Inflates message_holder_custom_measure_xuetang and shows the bg entry's value. The number's
 * colour and an arrow image are chosen from its deflection, and the status badge is filled through
 * MeasureUtil.fillDisplay.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.Map;

public class MeasureXuetangHandler {
    public void handle(Context context, ViewGroup parentView, Map<String, Object> map) {
        LayoutInflater.from(context).inflate(R.layout.message_holder_custom_measure_xuetang, parentView, true);

        TextView tvXuetang = parentView.findViewById(R.id.tv_xuetang);
        ImageView ivXuetangArrow = parentView.findViewById(R.id.iv_xuetang_arrow);
        TextView tvXuetangDesc = parentView.findViewById(R.id.tv_xuetang_desc);

        String bg = MeasureUtil.getString(map.get("bg"), "value");
        // A missing deflection reads as 0 and falls to the #333333 branch with the arrow hidden.
        long d = MeasureUtil.getLong(map.get("bg"), "deflection");

        tvXuetang.setText(bg);
        // Deflection 2 or 4 gives #F23616 with the up arrow, and 1 or 3 gives #49A0EC with the
        // down arrow, the same grouping as MeasureUtil.fillValue.
        if (d == 2 || d == 4) {
            tvXuetang.setTextColor(Color.parseColor("#F23616"));
            ivXuetangArrow.setVisibility(View.VISIBLE);
            ivXuetangArrow.setImageResource(R.drawable.im_measure_up_arrow);
        } else if (d == 1 || d == 3) {
            tvXuetang.setTextColor(Color.parseColor("#49A0EC"));
            ivXuetangArrow.setVisibility(View.VISIBLE);
            ivXuetangArrow.setImageResource(R.drawable.im_measure_down_arrow);
        } else {
            tvXuetang.setTextColor(Color.parseColor("#333333"));
            ivXuetangArrow.setVisibility(View.GONE);
        }
        MeasureUtil.fillDisplay(tvXuetangDesc, map.get("bg"));
    }
}
