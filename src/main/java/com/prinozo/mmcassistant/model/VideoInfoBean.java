package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The answer of a like or unlike of a video: its new like count and the people who like it.
 */
public class VideoInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int likeCount;
        /**
         * This reuses VideoInfo's LikeInfosBean, so the list can go straight into
         * VideoListBean.setLikeInfos.
         */
        private List<VideoInfo.DataBean.VideoListBean.LikeInfosBean> likeInfos;

        public int getLikeCount() {
            return likeCount;
        }

        public List<VideoInfo.DataBean.VideoListBean.LikeInfosBean> getLikeInfos() {
            return likeInfos;
        }
    }
}
