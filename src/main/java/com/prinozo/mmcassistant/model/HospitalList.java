/*
 * The outer class has no fields and only defines the nested DataBean for one hospital, so it
 * carries no data itself.
 */
package com.prinozo.mmcassistant.model;

/**
 * A hospital of the hospital list (V2/Hospital/Lists): reservable "0" means it takes no bookings.
 */
public class HospitalList {

    public static class DataBean {
        /**
         * The id is text, matching HospListBean in the search result, though the two are distinct
         * types.
         */
        private String id;
        private String name;
        private String addr;
        private String logo;
        private String hosp_level_name;
        /**
         * Text rather than a boolean, so callers compare it as a string.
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
