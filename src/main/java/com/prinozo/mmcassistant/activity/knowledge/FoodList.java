/*
 * Holds one page of foods in food_list. Each entry has string id, name, rineng and img_url fields.
 * FoodListActivity appends each page's entries, shows name, rineng and the image in each row, and
 * passes the id on when a row is tapped.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import java.util.List;

public class FoodList {


    /**
     * A null value is treated by FoodListActivity as the end of the data, which stops load-more.
     */
    private List<FoodListBean> food_list;

    public List<FoodListBean> getFoodList() {
        return food_list;
    }

    public void setFoodList(List<FoodListBean> foodList) {
        this.food_list = foodList;
    }

    public static class FoodListBean {
        private String id;
        private String name;
        private String rineng;
        private String img_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRineng() {
            return rineng;
        }

        public void setRineng(String rineng) {
            this.rineng = rineng;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
