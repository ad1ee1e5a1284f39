/*
 * Carries a video id, its VideoInfoBean and a Boolean flag that may be null, all in public fields
 * the constructor fills.
 */
package com.prinozo.mmcassistant.model;

public class UpdateVideoInfoEvent {

    public int videoId;
    public VideoInfoBean infoBean;
    public Boolean fav;

    public UpdateVideoInfoEvent(int videoId, VideoInfoBean infoBean, Boolean fav) {
        this.videoId = videoId;
        this.infoBean = infoBean;
        this.fav = fav;
    }
}
