/*
 * Holds one page of messages of a single type: a DataBean with a total count and a list of flat
 * ListBean records, read through getters only. Any missing part stays null.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * A page of the messages of one type (api/v4/user/message/type/detail) and the count of all.
 */
public class MessegeList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * count is a String, so it must be parsed before it can be compared with the size of list.
         */
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String content;
            private String create_at;
            private String picture;
            private String url;
            /**
             * content_type and msg_type are ints that default to 0 when absent, so a 0 cannot be
             * told apart from a missing value.
             */
            private int content_type;
            private int msg_type;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getPicture() {
                return picture;
            }

            public String getUrl() {
                return url;
            }

            public int getContent_type() {
                return content_type;
            }

            public int getMsg_type() {
                return msg_type;
            }
        }
    }
}
