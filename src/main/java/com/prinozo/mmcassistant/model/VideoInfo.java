/*
 * VideoInfo wraps one DataBean, whose video_list holds a VideoListBean per video, and each of
 * those nests LikeInfosBean entries that carry only a picture address. Only VideoListBean has
 * setters, so its fields can be changed after the object is built; VideoInfo and DataBean expose
 * getters only.
 */
package com.prinozo.mmcassistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the short videos: each with its id, title, cover, address, share address, like count,
 * the people who liked it (their pictures) and whether the user likes it.
 */
public class VideoInfo {
    /**
     * Nothing in this class assigns data, so getData returns null until it is filled from outside;
     * callers reaching into the list should expect that.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VideoListBean> video_list;

        /**
         * Returns the stored list itself, so changes made through it change this page.
         */
        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        /**
         * Serializable, and so is LikeInfosBean, so an entry and its likers can be written whole,
         * for example into a Bundle or Intent extra.
         */
        public static class VideoListBean implements Serializable {
            private int id;
            private String title;
            private String thumbnail;
            private String video_url;
            private String share_download;
            private int likeCount;
            /**
             * May be null; setLikeInfos keeps the given list as it is, without copying it.
             */
            private List<LikeInfosBean> likeInfos;
            /**
             * Public and without accessors, unlike the other fields, so it is read and set
             * directly.
             */
            public boolean is_favorite;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getShare_download() {
                return share_download;
            }

            public void setShare_download(String share_download) {
                this.share_download = share_download;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public List<LikeInfosBean> getLikeInfos() {
                return likeInfos;
            }

            public void setLikeInfos(List<LikeInfosBean> likeInfos) {
                this.likeInfos = likeInfos;
            }

            public static class LikeInfosBean implements Serializable {
                private String headimgurl;

                public String getHeadimgurl() {
                    return headimgurl;
                }
            }
        }
    }
}
