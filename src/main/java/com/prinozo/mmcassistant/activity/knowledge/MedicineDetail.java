package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

/**
 * One drug (/api/v4/drug/info): the trade name (spmc), an image and its leaflet as title and text
 * pairs.
 */
public class MedicineDetail {

    private String spmc;
    private String img_url;
    private List<ExtsBean> exts;

    public String getSpmc() {
        return spmc;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<ExtsBean> getExts() {
        return exts;
    }

    /**
     * One leaflet section: ext_name is the title, value the text. A key missing from the JSON
     * leaves its field null.
     */
    public static class ExtsBean {
        private String ext_name;
        private String value;

        public String getExtName() {
            return ext_name;
        }

        public String getValue() {
            return value;
        }
    }
}
