package com.prinozo.mmcassistant.model;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.List;

/**
 * The home screen's notices (api/v3/notice/msglist and notice/list); an advert joins them as a
 * DataBean of type 20 and up with its picture, link and title.
 */
public class HomeMsgList {

    /**
     * This is 0 when absent.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements BaseBannerInfo {
        private int type;
        private String title;
        private String content;
        private String url;
        /** The placeholder picture of the notice's type (a resource id), set by the banner. */
        private transient int xBannerUrl;
        /**
         * These public fields are set only by the constructor for adverts. A notice leaves them
         * null.
         */
        public String pic;
        public String link;
        public String adtitle;

        /**
         * This builds an advert entry. Its title, content and url stay null unless setTitle is
         * called for the title.
         */
        public DataBean(int type, String pic, String link, String adtitle) {
            this.type = type;
            this.pic = pic;
            this.link = link;
            this.adtitle = adtitle;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The field is 0 until setXBannerUrl runs. Being transient, it is left out of
         * serialization.
         */
        public int getXBannerUrl() {
            return xBannerUrl;
        }

        public void setXBannerUrl(int xBannerUrl) {
            this.xBannerUrl = xBannerUrl;
        }
    }
}
