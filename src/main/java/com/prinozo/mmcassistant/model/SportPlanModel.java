/*
 * Describes a plan with a name, an action count and a list of media items, plus an isCheck flag
 * that starts false.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

public class SportPlanModel {

    public int id;
    public String name;
    public int action_num;

    /**
     * Appends the unit text to the count, so action_num 5 gives "5个动作".
     */
    public String getNum() {
        return action_num + "个动作";
    }

    public List<MediaListBean> media_list;

    public boolean isCheck = false;

    public static class MediaListBean {

        public String link;
        public String title;
        public int category_id;
        public String cover_url;
        public int id;
        public int duration;
        public int rest_duration;
        public int repeat_times;
    }
}
