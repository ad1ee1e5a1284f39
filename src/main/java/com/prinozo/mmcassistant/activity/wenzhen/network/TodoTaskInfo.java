/*
 * Holds one health to-do task as plain deserialized data: identifiers, type, date and completion
 * fields, display texts, and an untyped jump payload. Nested static classes give the shapes of the
 * meal, dish, health education and exercise guidance list entries and of the walking-step summary.
 * Every field is public and no behaviour is attached, so any invariant on these values has to be
 * kept by whoever fills or reads them.
 */
package com.prinozo.mmcassistant.activity.wenzhen.network;

import java.util.List;

public class TodoTaskInfo {
    public int id;
    public String bizId;
    public int userId;
    public int deptId;
    public int taskType;
    public String taskDate;
    /**
     * Kept as a plain Object so a jump payload of any shape can be stored; nothing in this class
     * reads or checks it.
     */
    public Object jump;
    public int finish;
    public String finishTime; // 完成时间
    public int status; // 状态
    public String title; // 主标题
    public String content; // 副标题
    public String buttonText; // 按钮文案
    public String icon; // icon
    public String extra;
    public boolean jumpRealTime;
    public int total;

    public List<String> mealCheckinImages;
    public List<Meal> meals; // 饮食记录
    public List<HealthEducation> healthEducations; // 健康宣教
    public List<ExerciseGuide> exerciseGuidance; // 运动指导

    public String dateString; // 这个字段用来展示日期文案

    public WalkStep exerciseWalking;
    public static class WalkStep {
        public int step;
        public int goal;
        public String lastTime;
    }

    public static class Meal {
        public String judge_start_time;
        public String dish_time_tips;
        public String judge_end_time;
        public List<Dish> dish;
    }

    public static class ExerciseGuide {
        public String bizId;
        public String measureDate;
        public String exerciseCode;
        public String videoTitle;
        public String videoUrl;
        public int status;
        public String buttonText;
        public String videoCover;
        public double videoTime;
    }

    public static class Dish {
        public String dish_name;
        public String weight;
        public String image;
        /**
         * Each dish carries its own untyped jump payload, separate from the task-level one.
         */
        public Object jump;
    }

    public static class HealthEducation {
        public String title;
        public int type;
        public String cover; // 封面图
        public String url; // 链接、视频url
    }
}
