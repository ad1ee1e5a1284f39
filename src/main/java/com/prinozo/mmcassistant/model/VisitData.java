/*
 * Describes one visit through public fields. Static helpers style a TextView, a
 * CommonShapeLinearLayout and an ImageView from a type value, and goWebPage either opens a web
 * page for this visit or shows a dialog.
 */
package com.prinozo.mmcassistant.model;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.ConfirmDialog;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.prinozo.mmcassistant.web.WebActivity;

public class VisitData {

    public int id;
    public int type;
    public int hosp_id;
    public String hosp_name;
    public int dept_id;
    public String visit_at;
    public String listmsg;
    public int has_data;


    /**
     * Prefixes visit_at with a fixed label; a null visit_at shows as the text "null" after the
     * label.
     */
    public String getVisitAt() {
        return "就诊日期：" + visit_at;
    }

    /**
     * type 0 gets the first label and color; every other value, including negatives, gets the
     * second pair. setColor uses the same two ARGB constants, so the label and the shape fill
     * match.
     */
    public static void setTextColor(TextView textView, int type) {
        if (type == 0) {
            textView.setText("就诊");
            textView.setTextColor(0xff7ac3ff);
        } else {
            textView.setTextColor(0xffff8e00);
            textView.setText("检查");
        }
    }

    public static void setColor(CommonShapeLinearLayout commonShapeLinearLayout, int type) {
        if (type == 0) {
            commonShapeLinearLayout.setFillColor(0, 0xff7ac3ff);
        } else {
            commonShapeLinearLayout.setFillColor(0, 0xffff8e00);
        }
    }

    /**
     * Splits the same way as setTextColor: only 0 picks the first image.
     */
    public static void setImage(ImageView view, int anInt) {
        if (anInt == 0) {
            view.setImageResource(R.mipmap.yishengcopy);
        } else {
            view.setImageResource(R.mipmap.jianchajieguo);
        }
    }


    /**
     * Only has_data == 1 opens WebActivity; 0 or any other value shows the confirm dialog instead.
     */
    public void goWebPage(View view) {
        if (has_data == 1) {
            Intent intent = new Intent(view.getContext(), WebActivity.class);
            // Joins the host at GlobalUrl.ENV_INDEX, a fixed path, this visit's id and the stored
            // access_token, read with "" as the default. For example, id 42 gives
            // …/detail?id=42&access-token=<token>.
            intent.putExtra("url", GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/guanjia/health/report/detail?id=" + id + "&access-token=" + SPUtils.get(view.getContext(), "access_token", ""));
            intent.putExtra("isNeedBackListen", true);
            view.getContext().startActivity(intent);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext());
            confirmDialog.setStyle("提示", "该次就诊未进行检查", "", "确认", "");
            confirmDialog.show();
        }
    }
}
