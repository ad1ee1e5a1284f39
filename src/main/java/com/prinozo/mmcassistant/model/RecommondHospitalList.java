/*
 * Holds a top-level list of hospitals, each with its id, name, logo and level name, all as
 * strings.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The hospitals the home screen recommends.
 */
public class RecommondHospitalList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String here, while SearchResult's HospListBean keeps a hospital id as an Int, so
         * passing an id between them needs conversion.
         */
        private String id;
        private String name;
        private String logo;
        private String hosp_level_name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getHosp_level_name() {
            return hosp_level_name;
        }
    }
}
