/*
 * Holds the reminder settings as one on/off int and a list of reminders, each with its time as
 * text and seven per-day strings. Gson reads the field switchX from the JSON key "switch".
 */
package com.prinozo.mmcassistant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The measurement reminders: whether they are on (switch 1) and each reminder with its title, its
 * time and its weekdays ("1" on).
 */
public class MeasureInfo {

    /**
     * This mapping is needed because switch is a Java keyword and cannot name a field. Without it,
     * the value would not land in switchX and would read as 0.
     */
    @SerializedName("switch")
    private int switchX;
    private List<ListBean> list;

    public int getSwitchX() {
        return switchX;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable, so one reminder can be written out whole. All its fields are Strings, which
     * serialize without extra work.
     */
    public static class ListBean implements Serializable {
        private String title;
        /**
         * The time is kept as text, so no time parsing happens here.
         */
        private String start_at;
        /**
         * Each weekday is its own String, so a reminder's schedule is read by checking seven
         * fields. A missing day is null, which differs from an explicit "0".
         */
        private String mon;
        private String tues;
        private String wed;
        private String thur;
        private String fri;
        private String sat;
        private String sun;

        public String getTitle() {
            return title;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getMon() {
            return mon;
        }

        public String getTues() {
            return tues;
        }

        public String getWed() {
            return wed;
        }

        public String getThur() {
            return thur;
        }

        public String getFri() {
            return fri;
        }

        public String getSat() {
            return sat;
        }

        public String getSun() {
            return sun;
        }
    }
}
