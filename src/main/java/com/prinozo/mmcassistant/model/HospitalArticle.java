/*
 * Holds a hospital's or doctor's article list as a root status plus a DataBean that wraps a list
 * of flat ListBean records. status is read separately from data, so the outcome can be checked
 * before walking into the list. The list may be null when absent.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The patient-education articles of a hospital or a doctor, with their authors.
 */
public class HospitalArticle {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String url;
            private String picture;
            private String create_at;
            /**
             * The author fields are repeated on each article rather than held once, so every item
             * carries its own avatar, name and description.
             */
            private String avatar;
            private String author_name;
            private String author_desc;
            /**
             * author_type, doc_id and hosp_id are all text, and the class does not link which id
             * is filled to the author type.
             */
            private String author_type;
            private String doc_id;
            private String hosp_id;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getPicture() {
                return picture;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public String getAuthor_desc() {
                return author_desc;
            }

            public String getAuthor_type() {
                return author_type;
            }

            public String getDoc_id() {
                return doc_id;
            }

            public String getHosp_id() {
                return hosp_id;
            }
        }
    }
}
