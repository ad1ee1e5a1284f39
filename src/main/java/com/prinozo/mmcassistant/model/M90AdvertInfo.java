/*
 * Holds the banner adverts as a list of picture and link pairs, read through getters only. The
 * list is null rather than empty when the key is absent.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The adverts of the housekeeper page's banner.
 */
public class M90AdvertInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private String link;

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }
}
