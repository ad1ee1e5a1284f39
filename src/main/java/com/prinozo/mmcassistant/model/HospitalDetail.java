/*
 * Holds a hospital's page as one DataBean with its pictures, an InfoBean of details and a follow
 * flag, all read through getters only. Any part missing from the payload stays null.
 */
package com.prinozo.mmcassistant.model;

/**
 * A hospital's page (api/v2/hospital/index): its pictures (a list of URLs), its details and
 * whether the user follows it ("1").
 */
public class HospitalDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Declared as Object rather than a list, so its shape is not fixed here. Check its runtime
         * type before treating it as a list of URLs.
         */
        private Object images;
        private InfoBean info;
        /**
         * Kept as a String, so a test for following has to compare text rather than an int.
         */
        private String is_follow;

        public Object getImages() {
            return images;
        }

        public InfoBean getInfo() {
            return info;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public static class InfoBean {
            private String name;
            private String addr;
            private String tel;
            private String logo;
            /**
             * Contact and descriptive details, all text and each null when missing.
             */
            private String remarks;
            private String hosp_level_name;

            public String getName() {
                return name;
            }

            public String getAddr() {
                return addr;
            }

            public String getTel() {
                return tel;
            }

            public String getLogo() {
                return logo;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getHosp_level_name() {
                return hosp_level_name;
            }
        }
    }
}
