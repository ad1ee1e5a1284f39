package com.prinozo.mmcassistant.network.article;

import java.io.Serializable;
import java.util.List;

/**
 * One post of a feed, as the server sends it. Serializable, because the detail screen receives it
 * in its intent. logPage and logPosition are set by the list that shows it, for the event log.
 */
public class Article implements Serializable {

    /** The author: a doctor ("doctor") or an official account ("operate"). */
    public static class UserInfo implements Serializable {
        /**
         * Article and every nested class are Serializable. A new nested field type must be
         * Serializable too, or putting the article into an intent throws.
         */
        public int user_id;
        public String user_model;
        public String name;
        public String photo;
        public String avatar;
        public String job_rank_name;
        public String hosp_name;
        public String dept_name;
    }

    /** A shared link with its cover picture. */
    public static class LinkArticle implements Serializable {
        public String title;
        public String url;
        public String picture;
    }

    public static class Video implements Serializable {
        public int id;
        public String url;
        public String snapshot_url;
        /**
         * height and weight arrive as strings and must be parsed before any arithmetic.
         */
        public String height;
        /** The width of the video. */
        public String weight;
    }

    /** The doctor's service package that the post offers. */
    public static class ServicePackage implements Serializable {
        public int package_id;
        public int doc_package_id;
        public String package_name;
    }

    /** The online clinic that the post announces. */
    public static class OnlineClinic implements Serializable {
        public String title;
        public String content;
        public String url;
    }

    /** A glucose-control article published on WeChat. */
    public static class WechatArticle implements Serializable {
        public String title;
        public String description;
        public String url;
        public String picture;
    }

    /**
     * The post is fetched again by this id through getDetailArticle.
     */
    public int post_id;
    public UserInfo user_info;
    public String text;
    public String date_time;
    /**
     * hasImage requires both lists to be non-empty. The thumbnails are shown, and the full-size
     * images open on a tap.
     */
    public List<String> images;
    public List<String> thumb_images;
    public List<Video> videos;
    public LinkArticle article;
    public ServicePackage doc_service_package;
    public OnlineClinic online_clinic;
    public boolean online_clinic_live;
    public WechatArticle wechatArticle;
    /** 0 a doctor's post; 1 a glucose-control video post; 2 a glucose-control WeChat article. */
    public int contentType;
    public String contentTagName;
    public String interestTagNames;
    public int like_num;
    public int comment_num;
    public boolean is_like;
    public boolean can_like;
    public boolean is_follow;
    public boolean can_follow;
    public boolean is_open_consult;

    public String logPage;
    public String logPosition;
}
