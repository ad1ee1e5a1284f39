package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

/**
 * The food tab's data (/api/v4/foods/group): the food categories of the grid and the four fixed
 * article slots below it.
 */
public class FoodCategory {

    private List<GroupListBean> group_list;
    private ArticleListBean article_list;

    public List<GroupListBean> getGroupList() {
        return group_list;
    }

    public ArticleListBean getArticleList() {
        return article_list;
    }

    public static class GroupListBean {
        private String id;
        private String category;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    /**
     * The slots pos0 to pos3, each one article.
     */
    public static class ArticleListBean {
        private ArticleBean pos0;
        private ArticleBean pos1;
        private ArticleBean pos2;
        private ArticleBean pos3;

        public ArticleBean getPos0() {
            return pos0;
        }

        public ArticleBean getPos1() {
            return pos1;
        }

        public ArticleBean getPos2() {
            return pos2;
        }

        public ArticleBean getPos3() {
            return pos3;
        }
    }

    public static class ArticleBean {
        private String title;
        private String img_url;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getUrl() {
            return url;
        }
    }
}
