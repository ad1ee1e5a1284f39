/*
 * Wraps a list of food entries in food_list, reached through getFoodList and setFoodList. Each
 * entry holds id, name, rineng and img_url strings, with a plain getter and setter for each.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

public class FoodList {

    private List<FoodListBean> food_list;

    public List<FoodListBean> getFoodList() {
        return food_list;
    }

    public void setFoodList(List<FoodListBean> foodList) {
        this.food_list = foodList;
    }

    /**
     * Every field here is a String, id included, and each starts null until set.
     */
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
