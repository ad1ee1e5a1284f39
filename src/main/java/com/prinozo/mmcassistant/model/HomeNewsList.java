/*
 * Wraps one page of articles as a list of flat DataBean records with getters only. Nothing in the
 * class sets a field, so a missing list leaves getData() null rather than an empty list.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * A page of the home page's articles: each with its id, title, summary, picture, page, author
 * (doctor or hospital), date and read count.
 */
public class HomeNewsList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String description;
        private String picture;
        private String url;
        /**
         * doc_id and hosp_id are both text, and this class does not tie either of them to
         * author_type.
         */
        private String doc_id;
        private String hosp_id;
        private String author_type;
        private String create_at;
        /**
         * click is an int that defaults to 0 when the key is absent.
         */
        private int click;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPicture() {
            return picture;
        }

        public String getUrl() {
            return url;
        }

        public String getDoc_id() {
            return doc_id;
        }

        public String getHosp_id() {
            return hosp_id;
        }

        public String getAuthor_type() {
            return author_type;
        }

        public String getCreate_at() {
            return create_at;
        }

        public int getClick() {
            return click;
        }
    }
}
