/*
 * Holds fasting or pre-meal and two-hours-after-meal range limits and their defaults as strings, a
 * last_time, and a list of dated rows of readings. It builds inclusive range labels and hands the
 * limits and defaults alone to BsTargetActivity. Nested helpers color a reading by its normal
 * code, read a reading's text and shorten a row's date.
 */
package com.prinozo.mmcassistant.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.ui.analysis.activity.BsTargetActivity;

import java.io.Serializable;
import java.util.List;

public class BgFormData implements Serializable {

    public String glu;
    public String glu_0;
    public String glu_120;
    public String glu_120_min;
    public String last_time;
    public List<DataBeanX> data;

    public String glu_default;
    public String glu_0_default;
    public String glu_120_default;
    public String glu_120_min_default;

    /**
     * Both bounds are marked inclusive; glu "4.4" and glu_0 "7.0" give 空腹/餐前：4.4（含）- 7.0（含）. A
     * null field prints as null.
     */
    public String getGluInteral() {
        return "空腹/餐前：" + glu + "（含）- " + glu_0+"（含）";
    }

    /**
     * The lower bound here is glu_120_min and the upper glu_120, the reverse of the field order
     * above.
     */
    public String getGlu120Interal() {
        return "餐后2小时：" + glu_120_min + "（含）- " + glu_120+"（含）";
    }

    /**
     * Copies only the eight limit and default fields into a new instance sent under the key
     * formData. Leaving data null matters, since DataBeanX is not Serializable.
     */
    public void goBsTarget(Context context) {
        BgFormData bgRule = new BgFormData();
        bgRule.glu = glu;
        bgRule.glu_0 = glu_0;
        bgRule.glu_120 = glu_120;
        bgRule.glu_120_min = glu_120_min;
        bgRule.glu_default = glu_default;
        bgRule.glu_0_default = glu_0_default;
        bgRule.glu_120_default = glu_120_default;
        bgRule.glu_120_min_default = glu_120_min_default;
        Intent intent = new Intent(context, BsTargetActivity.class);
        intent.putExtra("formData", bgRule);
        context.startActivity(intent);
    }
    

    public static class DataBeanX {

        public String date;
        public List<DataBean> data;

        /**
         * Codes 2, 3 and 4 pick normal, high and higher. Any other positive code picks lower, and
         * zero or negative leaves the color unchanged. Every call also logs the code at error
         * level.
         */
        public static void setColor(TextView tv, int normal) {
            Context context = tv.getContext();
            Log.e("sdf",""+normal);

            if (normal > 0) {
                if (normal == 2) {
                    tv.setTextColor(context.getResources().getColor(R.color.normal));
                } else if (normal == 3) {
                    tv.setTextColor(context.getResources().getColor(R.color.high));
                } else if (normal == 4) {
                    tv.setTextColor(context.getResources().getColor(R.color.higher));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.lower));
                }
            }
        }

        /**
         * Returns "" when the row at index has no nested reading, else its bg text. index must lie
         * within data.
         */
        public String getDataText(int index) {
            if (data.get(index).data == null) {
                return "";
            } else {
                return data.get(index).data.bg;
            }
        }

        /**
         * Drops the first five characters and turns dashes into slashes, so a yyyy-MM-dd date
         * becomes MM/dd. A date of five characters or fewer is returned as is.
         */
        public String getDate() {
            if (date.length()>5) {
                return date.substring(5).replace("-","/");
            }
            return date;
        }

        public static class DataBean {

            public int status;
            public DataBean2 data;

            public static class DataBean2 {

                public String id;
                public String company_id;
                public String dept_id;
                public String product_id;
                public String pharmacy_id;
                public String measure_type;
                public String dining_status;
                public String bg;
                public int normal;

            }
        }
    }


}
