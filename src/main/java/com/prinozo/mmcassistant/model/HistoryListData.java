/*
 * Holds one measurement-history response: reference ranges and thresholds at the top level, then a
 * list of per-date groups, each with its records and deviation notes. Each group builds its
 * summary strings from its first record, under the label 上次测量. Static binders on the record class
 * set a view's label, colors or icon from one of its values. The top-level getters format the
 * fasting and two-hour glucose ranges from the bound strings. All fields are public and filled
 * from outside; the helpers only read them.
 */
package com.prinozo.mmcassistant.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.util.List;

public class HistoryListData {
    public String current_at;  // 当前服务器日期
    public String normal_refer; // 正常参考值范围
    public String thin_refer;  // 偏瘦参考值范围
    public String overweight_refer; // 超重参考值范围
    public String obesity_refer;   // 肥胖参考值范围
    public int sbp_upper; // 收缩压上限
    public int sbp_lower; // 收缩压下限
    public int dbp_upper; // 舒张压上限
    public int dbp_lower; // 舒张压下限
    public String glu_0_default; // 空腹（餐前）默认值
    public String glu_0;        // 空腹（餐前）血糖上限
    public String glu;          // 空腹（餐前）血糖下限
    public String glu_default;          // 空腹（餐前）血糖默认值
    public String glu_120;      // 饭后2小时血糖上限
    public String glu_120_default; // 饭后2小时血糖默认值
    public String glu_120_min;    // 饭后2小时血糖下限
    public String glu_120_min_default;    // 饭后2小时血糖下限默认值
    /**
     * Groups of records, one per date.
     */
    public List<DataBeanX> data;

    public static class DataBeanX {
        public String date;  // 测量日期
        public List<DataBean> data;
        public List<DeviantDataBean> deviantData;

        public static class DataBean {
            public String user_id;
            public String dept_id;
            public String company_id;
            public String product_id;
            public String pharmacy_id;
            public String id;   // 记录id
            public String height;  // 身高
            public String weight;  // 体重
            public String bmi;     // bmi
            public int is_manual;  // 是否手动输入
            public String measure_at;
            public String date;
            public String measure_time;
            public String bg; // 血糖
            public String ihb_flg;
            public String bm_flg;
            public int dining_status;  // 就餐状态
            public String num;    // 步数
            public int normal; // 本次测量结果：2 过高，3 过低，4 极高，其余为正常
            public String normal_text;
            public int normal_pulse; // 本次脉率 正常或异常
            public String normal_pulse_text;
            public String motion_type; // 运动类型
            public String sbp;   // 收缩压
            public String dbp;   // 舒张压
            public String pulse; // 血压——脉率
            public int type;     // 步数/身高
            public String measure_type; // 体征数据类型
            public String source_from_desc = ""; // 数据来源
            public DeviantDataBean deviantDataBean;

            /**
             * Maps the result code to a label and one color resource, used for both the text and
             * fill index 0, then calls redraw; e.g. normal 3 gives 过低 in measure_lower, while 0 or
             * 1 fall through to 正常.
             */
            public static void setNormal(CommonShapeButton textView, int normal) {
                Context context = textView.getContext();
                if (normal == 2) {
                    textView.setText("过高");
                    textView.setTextColor(context.getResources().getColor(R.color.measure_high));
                    textView.setFillColor(0, context.getResources().getColor(R.color.measure_high));
                    textView.redraw();
                } else if(normal == 3) {
                    textView.setText("过低");
                    textView.setTextColor(context.getResources().getColor(R.color.measure_lower));
                    textView.setFillColor(0, context.getResources().getColor(R.color.measure_lower));
                    textView.redraw();
                } else if(normal == 4){
                    textView.setText("极高");
                    textView.setTextColor(context.getResources().getColor(R.color.measure_higher));
                    textView.setFillColor(0, context.getResources().getColor(R.color.measure_higher));
                    textView.redraw();
                }else{
                    textView.setText("正常");
                    textView.setTextColor(context.getResources().getColor(R.color.measure_normal));
                    textView.setFillColor(0, context.getResources().getColor(R.color.measure_normal));
                    textView.redraw();
                }
            }

            /**
             * Reads the eight dining labels at index status - 1, so 1 gives 空腹 and 8 gives 凌晨; -1
             * leaves the text unchanged, so callers must pass -1 or a value from 1 to 8 to stay
             * inside the array.
             */
            public static void setStatus(TextView textView, int status) {
                if (status != -1) {
                    String statusName[] = new String[]{"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};
                    textView.setText(statusName[status - 1]);
                }
            }

            /**
             * Sets a left compound drawable chosen by exact match on the source text; any other
             * text leaves the view's drawables as they are.
             */
            public static void setMip(TextView textView, String type) {
                Context context = textView.getContext();
                if (type.equals("自动获取")) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.zdhq), null, null, null);
                } else if (type.equals("手动输入")) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.sdsr), null, null, null);
                } else if (type.equals("微信获取")) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.wxhq), null, null, null);
                }
            }

            /**
             * Joins systolic and diastolic, e.g. 130 and 85 give 130/85.
             */
            public String getBsp() {
                return sbp + "/" + dbp;
            }

            /**
             * A type of 3 gives cm; every other value gives 步.
             */
            public String getTypeText(){
                if (type == 3) {
                    return "cm";
                } else {
                    return "步";
                }
            }

            /**
             * True when the source description is null or empty, as it is by default.
             */
            public Boolean isDisplay() {
                return TextUtils.isEmpty(source_from_desc);
            }

            /**
             * Both operands of the non-short-circuit & are always evaluated; true only when the
             * source is not 微信获取 and date equals what StringsUtil.formatYYMMDD returns for pattern
             * yyyy-MM-dd.
             */
            public Boolean isTodayOrweixin() {
                return !source_from_desc.equals("微信获取") & date.equals(StringsUtil.formatYYMMDD("yyyy-MM-dd"));
            }

            /**
             * Same date comparison for any given string; pDate must be non-null.
             */
            public Boolean isToday(String pDate) {
                return pDate.equals(StringsUtil.formatYYMMDD("yyyy-MM-dd"));
            }
        }

        public static class DeviantDataBean { // 偏离对应血糖记录
            public String id;          // 偏离数据id
            public String created_at;
            public String user_id;
            public String type;        // 偏离数据类型
            public String deviant_values;    // 偏离值
            public String reason_type;       // 偏离原因类型
            public String reason_type_text;  // 偏离原因文字
            public String reason;            // 偏离原因（其他）
            public String record_id;
            public List<ImgBean> img_url;
        }

        public static class ImgBean {
            public String url; // 润色后照片
        }

        /**
         * A null list gives an empty string, but a non-null empty list throws, so data must hold
         * at least one record when present.
         */
        public String getHeight() {
            if (data != null) {
                return data.get(0).height;
            } else {
                return "";
            }
        }

        /**
         * Builds the glucose summary from the group date and first record; e.g. time 08:00 and bg
         * 5.6 give 上次测量：<date> 08:00 | 5.6mmol/L, and a null list gives a single space.
         */
        public String getSug() {
            String content = "";
            if (data != null) {
                content = "上次测量：" + date + " " + data.get(0).measure_time + " | " + data.get(0).bg + "mmol/L";
            } else {
                content = " ";
            }
            return content;
        }

        public String getPre() {
            String content = "";
            if (data != null) {
                // Same layout for pressure, e.g. 130, 85 and pulse 72 end in 130/85mmHg; 72bpm.
                content = "上次测量：" + date + " " + data.get(0).measure_time + " | " + data.get(0).sbp + "/" + data.get(0).dbp + "mmHg; " + data.get(0).pulse + "bpm";
            } else {
                content = " ";
            }
            return content;
        }

        /**
         * Uses only the step count, e.g. 上次测量：6000步, and falls back to -- rather than a space.
         */
        public String getSetp() {
            String content = "";
            if (data != null) {
                content = "上次测量：" + data.get(0).num + "步";
            } else {
                content = "--";
            }
            return content;
        }

        public String getBmi() {
            String content = "";
            if (data != null) {
                // e.g. 170, 65 and 22.5 end in 170cm 65kg;22.5kg/㎡, with no space after the
                // semicolon.
                content = "上次测量：" + date + " " + data.get(0).measure_time + " | " + data.get(0).height + "cm " + data.get(0).weight + "kg;" + data.get(0).bmi + "kg/㎡";
            } else {
                content = " ";
            }
            return content;
        }

    }

    /**
     * Puts the lower bound glu before the upper bound glu_0, e.g. 3.9 and 6.1 give 空腹/餐前：3.9（含）-
     * 6.1（含）; a null field prints as null.
     */
    public String getGluInteral() {
        String content = "空腹/餐前：" + glu + "（含）- " + glu_0 + "（含）";
        return content;
    }

    /**
     * Two-hour range built the same way, from glu_120_min up to glu_120.
     */
    public String getGlu120Interal() {
        String content = "餐后2小时：" + glu_120_min + "（含）- " + glu_120 + "（含）";
        return content;
    }

    public String last_time;
}
