/*
 * Holds the answer about sharing a page: a status, and a data block with whether sharing is
 * allowed, the points involved, and the title, subtitle, nickname and avatar URL to show. The
 * class has only getters and no logic.
 */
package com.prinozo.mmcassistant.model;

/**
 * Whether a page can be shared for points (status 0 is success), and the card the share shows.
 */
public class CanShareInfoBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean can_share;
        private int share_points;
        private int mission_points;
        private String title;
        private String sub_title;
        private String nickname;
        /**
         * A URL of the avatar image, not the image itself.
         */
        private String head_image_url;

        public boolean isCan_share() {
            return can_share;
        }

        public int getShare_points() {
            return share_points;
        }

        public int getMission_points() {
            return mission_points;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_image_url() {
            return head_image_url;
        }
    }
}
