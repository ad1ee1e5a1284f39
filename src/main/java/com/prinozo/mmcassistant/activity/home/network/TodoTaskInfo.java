/*
 * One to-do task as the server returns it, used in the date and paged lists and as the
 * getTaskDetail result. Status, title, content, button text and untyped jump payloads apply to
 * every task. The nested classes carry data for specific cards: health education items, exercise
 * guidance and walking, water intake, meal check-ins with dishes, and a blood-sugar card. Any
 * field the response does not fill keeps its Java default of null, zero or false, so readers must
 * check before use.
 */
package com.prinozo.mmcassistant.activity.home.network;

import java.util.List;

public class TodoTaskInfo {
    public int status;

    public int id;
    public int deptId;

    /**
     * Typed as Object, so no class fixes the jump's shape. buttonJump below is typed the same way.
     */
    public Object jump;
    public String buttonText;
    public String bizId;
    public String dateString;
    public int taskType;
    public String title;
    public String content;
    public String extra;
    public Object buttonJump;
    public String icon;
    public String image;
    public String taskDate;
    public int total;
    public int finish;
    public boolean jumpRealTime;
    /**
     * Each of these lists may be null for tasks that do not use it.
     */
    public List<HealthEducation> healthEducations;
    public String finishTime;
    public List<ExerciseGuide> exerciseGuidance;
    public WalkStep exerciseWalking;
    public WaterInfo drinkingWater;
    public MealCheckIn mealCheckin;
    public List<String> mealCheckinImages;
    public List<Meal> meals;
    public String clickToast;
    public int mealCheckInDeptId;
    public String mealCheckInDate;
    public boolean clickRefresh;
    public BloodSugarCard bgMonitorCard;
    public boolean useBgNewStyle;
    public int userId;

    /**
     * Health education item with its url, cover image, content type and its own status.
     */
    public static class HealthEducation {
        public int id;
        public String title;
        public int type;
        public String url;
        public String cover;
        public int status;
    }

    /**
     * Exercise advice for one measure date. The video fields only matter when hasVideo is true.
     * videoTime is a double.
     */
    public static class ExerciseGuide {

        public String bizId;
        public String measureDate;
        public String exerciseCode;
        public String exerciseName;
        public String exerciseAdvice;
        public String videoId;
        public String videoTitle;
        public String videoUrl;
        public String videoCover;
        public String exerciseJumpUrl;
        public String buttonText;
        public double videoTime;
        public boolean hasVideo;
        public int status;
    }

    /**
     * Step progress: step is compared against goal, and lastTime is kept as a string.
     */
    public static class WalkStep {
        //已走步数
        public int step;
        //目标步数
        public int goal;
        public String lastTime;
    }

    /**
     * intake and goal are integers measured in the unit named by unit.
     */
    public static class WaterInfo {
        //已喝水多少
        public int intake;
        //目标
        public int goal;
        //单位
        public String unit;
        //上次饮水时间
        public String lastTime;
    }

    /**
     * Calorie totals are floats. protein, fat and carbs each pair a target with a current amount,
     * and meals lists the check-in time windows.
     */
    public static class MealCheckIn {
        public float currentKcal;
        public float targetKcal;
        public float burnedKcal;
        public EnergyInfo protein;
        public EnergyInfo fat;
        public EnergyInfo carbs;
        public List<MealCheckInMeal> meals;
    }

    /**
     * One check-in slot, with start and end kept as strings and type as an integer code.
     */
    public static class MealCheckInMeal {
        public int type;
        public String icon;
        public String start;
        public String end;
    }

    public static class EnergyInfo {
        public String unit;
        public float target;
        public float current;
    }

    /**
     * A meal window from judge_start_time to judge_end_time, with its dishes and a tips text.
     */
    public static class Meal {
        //        datetime
        public String judge_start_time;
        //        datetime
        public String judge_end_time;
        public List<Dish> dish;
        public String dish_time_tips; // 饮食时段

    }

    /**
     * A dish entry: name, weight as a string, an image and an untyped jump payload.
     */
    public static class Dish {
        public String dish_name;
        public String weight;
        public String image;
        public Object jump;

    }

    /**
     * Blood-sugar card: a title and rows, where each row has its own button text and jump payload.
     */
    public static class BloodSugarCard {
        /**
         * 标题
         */
        public String title;
        public List<BloodSugarInfo> items;
    }

    public static class BloodSugarInfo {
        public String title;
        public String content;
        public String type;
        public String buttonText;
        public Object buttonJump;
    }
}
