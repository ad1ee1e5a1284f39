/*
 * Holds a summary of health values as display strings and int status codes, plus page URLs, and
 * turns taps into navigation. getShowText masks missing or zero values, goWebPage opens
 * WebActivity, and goActivity maps an index to a measuring, history or record screen and starts it
 * with that screen's extras. History targets read their URL from pages, so pages must be set
 * before those indexes are used.
 */
package com.prinozo.mmcassistant.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prinozo.mmcassistant.activity.measure.ManualBloodSugarMeasureActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWeightMeasureActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.StepRecordActivity;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.web.WebActivity;

public class FamilyCollection {

    public String visit_name;
    public String visit_url;
    public String visit_about_url;
    public String bg_status;
    public String bg_status_text;
    public PagesBean pages;
    public String height;
    public String weight;
    public String bmi;
    public String bmi_normal_text;
    public String metabolise;
    public String bg;
    public String bg_measure_at_text;
    public String bg_normal_text;
    public int bg_normal;
    public String bp;
    public String bp_measure_at_text;
    public String bp_normal_text;
    public int bp_normal;
    public String bp_sphygmometer_cate;
    public String hr;
    public String hr_normal_text;
    public int hr_normal;
    public String motion_steps;
    public String motion_measure_at_text;
    public String hw_measure_at_text;

    public int bmi_normal;

    public String bg_glucometer;

    /**
     * Returns "--" for null or the exact string "0", else the value itself; "0.0" and "" pass
     * through unchanged.
     */
    public String getShowText(String origin) {
        if (origin == null || "0".equals(origin)) {
            return "--";
        } else {
            return origin;
        }
    }

    /**
     * Index 1 opens the about page. Any other index opens the details page, where an empty or
     * null visit_url is left out.
     */
    public void goWebPage(View view, int index) {
        Intent intent = new Intent(view.getContext(), WebActivity.class);
        if (index == 1) {
            intent.putExtra("url", visit_about_url);
        } else {
            intent.putExtra("title", "代谢指数详情");
            if (visit_url != null && !visit_url.equals("")) {
                intent.putExtra("url", visit_url);
            }
            // isNeedBackListen is set only for the details page, never for index 1.
            intent.putExtra("isNeedBackListen", true);
        }

        view.getContext().startActivity(intent);
    }

    /**
     * Index 1 opens CheckMeasureStateActivity and 2 opens ManualBloodSugarMeasureActivity. Indexes
     * 4 and 5 both open ManualBloodPressMeasureActivity, 7 opens ManualWeightMeasureActivity and 9
     * opens StepRecordActivity. Indexes 3, 6 and 8 open HistoryActivity with types 1, 2 and 3.
     */
    public void goActivity(View v, int index) {
        Context context = v.getContext();
        Intent intent = null;
        switch (index) {
            case 1:
                intent = new Intent(context, CheckMeasureStateActivity.class);
                break;
            case 2:
                intent = new Intent(context, ManualBloodSugarMeasureActivity.class);
                break;
            case 3:
                intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("type", 1);
                // pages must be non-null here, as in cases 6, 8 and the default, or this line
                // throws NullPointerException.
                intent.putExtra("url", this.pages.bg_his_url);
                break;
            case 4:
                intent = new Intent(context, ManualBloodPressMeasureActivity.class);
                break;
            case 5:
                intent = new Intent(context, ManualBloodPressMeasureActivity.class);
                break;
            case 6:
                intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("url", this.pages.bp_his_url);
                break;
            case 7:
                intent = new Intent(context, ManualWeightMeasureActivity.class);
                // A null bmi_normal_text is taken to mean no height and weight record. The summary
                // line uses the height and weight time, hw_measure_at_text.
                if (bmi_normal_text != null) {
                    // For example "... | 170cm  60kg；20.8kg/m²", with the value of
                    // hw_measure_at_text at the start.
                    intent.putExtra("hw", hw_measure_at_text + " | " + height + "cm  " + weight + "kg；" + bmi + "kg/m²");
                    // Height is sent only with a record; otherwise the extra is an empty string.
                    intent.putExtra("height", height);
                } else {
                    intent.putExtra("hw", "--");
                    intent.putExtra("height", "");
                }
                break;
            case 8:
                intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("url", this.pages.hw_his_url);
                break;
            case 9:
                intent = new Intent(context, StepRecordActivity.class);
                // The step text depends on whether motion_measure_at_text is set, not on
                // motion_steps. A time with motion_steps "3000" gives "3000  步", a time with null
                // steps gives "null  步", and a null time gives "--".
                if (motion_measure_at_text != null) {
                    intent.putExtra("step", motion_steps + "  步");
                } else {
                    intent.putExtra("step", "--");
                }
                break;
            // Every unlisted index, including 0 and negatives, opens history type 4 with
            // motion_his_url.
            default:
                intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("url", this.pages.motion_his_url);
                break;
        }
        // intent is non-null here because every case, the default included, assigns it.
        context.startActivity(intent);
    }


    /**
     * URLs of the four history lists, read by goActivity for indexes 3, 6, 8 and the default case.
     */
    public static class PagesBean {

        public String bg_his_url;
        public String bp_his_url;
        public String hw_his_url;
        public String motion_his_url;
    }
}
