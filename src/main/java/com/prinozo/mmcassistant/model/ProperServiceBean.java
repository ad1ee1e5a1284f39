package com.prinozo.mmcassistant.model;

/**
 * The customer service page (api/v4/customer): its address.
 */
public class ProperServiceBean {

    /**
     * Null when the reply has no data; check before getUrl().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
