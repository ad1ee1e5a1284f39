package com.prinozo.mmcassistant.model;

/**
 * An advert slot: its picture, its title and where a tap leads (type 0 a web link, the others
 * screens of the app, see util.AdJump).
 */
public class Adinfo {

    private int status;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String pic;
        private String link;
        private String title;

        public int getType() {
            return type;
        }

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }
}
