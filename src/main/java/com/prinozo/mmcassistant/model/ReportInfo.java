package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The user's hospital visits grouped by period: the period, the hospital, and each visit (its
 * record id, date and the number of checks). expand is the list's own state, not sent by the
 * server.
 */
public class ReportInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * One String holding the period as sent.
         */
        private String from_to;
        private String hospital_name;
        private List<DetailBean> detail;
        /**
         * Not in the reply, so it starts false; setExpand changes it on this object only.
         */
        private boolean expand;

        public String getFrom_to() {
            return from_to;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public static class DetailBean {
            /**
             * record_id and count are ints, read as 0 when absent.
             */
            private int record_id;
            private String visit_at;
            private int count;

            public int getRecord_id() {
                return record_id;
            }

            public String getVisit_at() {
                return visit_at;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
