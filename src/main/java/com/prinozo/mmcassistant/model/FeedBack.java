/*
 * Models a feedback list in which each entry has content, images and a _list of child items whose
 * pid matches the entry id. The entry's getters expose only the first child's content, time and
 * image visibility.
 */
package com.prinozo.mmcassistant.model;

import android.view.View;

import java.util.List;

public class FeedBack {

    public List<ListBeanX> list;

    public static class ListBeanX {

        public String id;//子项的pid对应此id
        public String content;
        public String create_at;
        public List<ListBean> _list;
        public List<ImgBean> img;

        /**
         * Uses only the first child; an empty _list gives "".
         */
        public String getListContent() {
            return _list.size() == 0 ? "" : _list.get(0).content;
        }

        public String getListCreateAt() {
            return _list.size() == 0 ? "" : _list.get(0).create_at;
        }

        public int getVisibility() {
            // GONE when there is no child or the first child has no images, VISIBLE otherwise. For
            // example, a first child with 2 images gives VISIBLE.
            return _list.size() == 0 ? View.GONE : _list.get(0).img.size() == 0 ? View.GONE : View.VISIBLE;
        }

        public static class ListBean {
            public String id;
            public String pid;
            public String content;
            public String create_at;
            public List<ImgBean> img;
        }

        public static class ImgBean {
            public String url_thumb;
            public String url;
        }
    }
}
