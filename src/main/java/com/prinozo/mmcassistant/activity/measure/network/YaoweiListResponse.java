package com.prinozo.mmcassistant.activity.measure.network;

import java.util.List;

/**
 * Waist and hip records; the last-detail call returns one YaoweiItem.
 */
public class YaoweiListResponse {
    /**
     * The class only groups this type and holds no fields of its own.
     */
    public static class YaoweiItem {
        /** The record's id; 0 when there is none yet. */
        public int id;
        public String waistline;
        public String hips;
        /**
         * whr arrives as a string; nothing here computes it from waistline and hips.
         */
        public String whr;
        /** The day ("yyyy/MM/dd") and the time of day ("HH:mm") of the measurement. */
        public String group_date;
        public String time;
        public int abnormal;
        public List<AbnormalInfoHip> abnormal_info;
    }
}
