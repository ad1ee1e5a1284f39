package com.prinozo.mmcassistant.model;

/**
 * A short video's details: its id, title, address, share link, like count and whether the user
 * likes it.
 */
public class VideoDetailInfo {

    private int id;
    private String title;
    private String video_url;
    private String share_download;
    private int likeCount;
    private boolean is_favorite;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getShare_download() {
        return share_download;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }
}
