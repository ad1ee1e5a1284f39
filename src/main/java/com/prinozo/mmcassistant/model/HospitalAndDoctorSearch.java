/*
 * Holds one search result as two parallel lists, doctors and hospitals, each with its own int
 * flag. The lists and flags are independent, so either list may be null or empty while the other
 * is filled. Every field is read through a getter only and nothing here assigns them.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The doctors and hospitals found by a search; doc_more and hosp_more are 1 when there are more
 * than the list holds.
 */
public class HospitalAndDoctorSearch {

    /**
     * Ints rather than booleans. An absent key reads as 0, the same as "no more results".
     */
    private int doc_more;
    private int hosp_more;
    private List<DoctorListBean> doctor_list;
    private List<HospListBean> hosp_list;

    public int getDoc_more() {
        return doc_more;
    }

    public int getHosp_more() {
        return hosp_more;
    }

    public List<DoctorListBean> getDoctor_list() {
        return doctor_list;
    }

    public List<HospListBean> getHosp_list() {
        return hosp_list;
    }

    public static class DoctorListBean {
        /**
         * Ids are kept as text, not numbers, so they are passed on exactly as received.
         */
        private String id;
        private String name;
        private String photo;
        private String dept_name;
        private String hosp_name;
        private String job_rank_name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDept_name() {
            return dept_name;
        }

        public String getHosp_name() {
            return hosp_name;
        }

        public String getJob_rank_name() {
            return job_rank_name;
        }
    }

    /**
     * Has the same fields as HospitalList.DataBean but is a separate class, so an item of one type
     * cannot be passed where the other is expected.
     */
    public static class HospListBean {
        private String id;
        private String name;
        private String addr;
        private String logo;
        private String hosp_level_name;
        /**
         * Text rather than a boolean, so a test against it compares strings such as "0".
         */
        private String reservable;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public String getLogo() {
            return logo;
        }

        public String getHosp_level_name() {
            return hosp_level_name;
        }

        public String getReservable() {
            return reservable;
        }
    }
}
