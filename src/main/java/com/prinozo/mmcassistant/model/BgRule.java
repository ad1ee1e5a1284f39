/*
 * Holds the same range limits and defaults as strings plus an optional goal text for before meals
 * and two hours after. It formats both ranges with each bound given at least one decimal place.
 */
package com.prinozo.mmcassistant.model;

import android.content.Context;

import java.io.Serializable;

public class BgRule implements Serializable {

    public String glu;
    public String glu_0;
    public String glu_120;
    public String glu_120_min;

    public String glu_default;
    public String glu_0_default;
    public String glu_120_default;
    public String glu_120_min_default;
    private GoalDescBean goal_desc;

    /**
     * The lower bound is marked inclusive and the upper exclusive here, unlike the form labels.
     */
    public String getGluInteral() {
        return "空腹/餐前：" + getOneDecimal(glu) + "（含）- " + getOneDecimal(glu_0)+"（不含）";
    }

    public String getGlu120Interal() {
        return "餐后2小时：" + getOneDecimal(glu_120_min)+ "（含）- " + getOneDecimal(glu_120)+"（不含）";
    }

    public void goBsTarget(Context context) {
    }

    /**
     * Appends .0 only when there is no dot, so "7" becomes "7.0" and "6.25" is unchanged. A null
     * argument throws.
     */
    public String getOneDecimal(String glu) {
        if (glu.contains(".")) {
            return glu;
        } else {
            return glu+".0";
        }
    }

    public GoalDescBean getGoal_desc() {
        return goal_desc;
    }

    public void setGoal_desc(GoalDescBean goal_desc) {
        this.goal_desc = goal_desc;
    }

    public static class GoalDescBean {

        private String meal_before;
        private String meal_after_2h;

        public String getMeal_before() {
            return meal_before;
        }

        public void setMeal_before(String meal_before) {
            this.meal_before = meal_before;
        }

        public String getMeal_after_2h() {
            return meal_after_2h;
        }

        public void setMeal_after_2h(String meal_after_2h) {
            this.meal_after_2h = meal_after_2h;
        }
    }
}
