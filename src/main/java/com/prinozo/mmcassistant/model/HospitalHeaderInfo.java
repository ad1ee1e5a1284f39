package com.prinozo.mmcassistant.model;

/**
 * The user's MMC centre card: status "1" when the user is in care ("0" not yet), whether the
 * record was updated, the days to the next visit, the video and the outside link.
 */
public class HospitalHeaderInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is text, so compare "1" and "0" by equals. Null when absent is neither.
         */
        private String status;
        private int update_status;
        /**
         * This is 0 when absent, the same as a reported 0 days.
         */
        private int next_visit_days;
        private String video_url;
        private String out_link_url;

        public String getStatus() {
            return status;
        }

        public int getUpdate_status() {
            return update_status;
        }

        public int getNext_visit_days() {
            return next_visit_days;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getOut_link_url() {
            return out_link_url;
        }
    }
}
