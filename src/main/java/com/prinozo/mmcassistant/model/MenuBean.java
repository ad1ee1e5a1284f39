package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The menu of the housekeeper page: each entry's name, picture and type (the screen it opens).
 */
public class MenuBean {
    /**
     * Read as 0 when the reply has no status.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String image;
        /**
         * An int; an entry without a type reads 0.
         */
        private int type;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getType() {
            return type;
        }
    }
}
