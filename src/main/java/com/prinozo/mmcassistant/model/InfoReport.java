package com.prinozo.mmcassistant.model;

/**
 * The week's health task report of the housekeeper page: whether there is one, its week, whether
 * it was read (1) and the report's id.
 */
public class InfoReport {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * These ints default to 0 when absent, so a missing has_data reads as no report and a
         * missing is_read as unread.
         */
        private int has_data;
        private String at_week_name;
        private int is_read;
        private int jump_id;

        public int getHas_data() {
            return has_data;
        }

        public String getAt_week_name() {
            return at_week_name;
        }

        public int getIs_read() {
            return is_read;
        }

        public int getJump_id() {
            return jump_id;
        }
    }
}
