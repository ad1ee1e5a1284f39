/*
 * Holds hospital-related health figures as public strings, plus a list of visit records. It adds
 * two view helpers: getShowText swaps empty-looking values for a placeholder, and goWebPage opens
 * WebActivity with extras chosen by an index.
 */
package com.prinozo.mmcassistant.model;

import android.content.Intent;
import android.view.View;

import com.prinozo.mmcassistant.web.WebActivity;

import java.util.List;

public class HospitalCollection {

    public String bmi;
    public String metabolise;
    //血糖
    public String dtFpg;
    public String dtPpg;
    public List<FollewBean> visit_his;
    public String bg;
    public String motion_steps;
    public String visit_about_url;
    public String visit_url;
    //医院名称
    public String visit_name;


    //如果数据为空或为0则显示--
    public String getShowText(String txt) {
        // Only null and the exact string "0" become "--". Other text passes through unchanged, so
        // "" stays "", "0.0" stays "0.0", and "7.2" is returned as "7.2".
        if (txt == null || "0".equals(txt)) {
            return "--";
        } else {
            return txt;
        }
    }

    public void goWebPage(View view, int index) {
        Intent intent = new Intent(view.getContext(), WebActivity.class);
        // Index 1 sends only visit_about_url, with no title. Any other index sets the fixed title,
        // but adds the url and back-listen flag only when visit_url is non-empty.
        if (index == 1) {
            intent.putExtra("url", visit_about_url);
        } else {
            intent.putExtra("title", "代谢指数详情");
            if (visit_url != null && !visit_url.equals("")) {
                intent.putExtra("url", visit_url);
                intent.putExtra("isNeedBackListen", true);
            }
        }
        view.getContext().startActivity(intent);
    }

    public static class FollewBean {

        //就诊等级
        public String visit_level;
        //就诊日期
        public String visit_at;
        //医院名称
        public String hosp_name;
        //就诊档案
        public String url;
        public String id;
        //健康信息跳转地址
        public String health_url;
        //代谢指数详情跳转地址
        public String met_url;

        /**
         * String concatenation turns a null visit_at into the label followed by "null".
         */
        public String getVisitAt() {
            return "就诊日期：" + visit_at;
        }
    }
}
