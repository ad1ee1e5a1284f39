/*
 * Holds the membership video's address inside a data wrapper; data and video_url are both null
 * when their keys are absent.
 */
package com.prinozo.mmcassistant.model;

/**
 * The introduction video of the membership.
 */
public class VideoIntroduction {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String video_url;

        public String getVideo_url() {
            return video_url;
        }
    }
}
