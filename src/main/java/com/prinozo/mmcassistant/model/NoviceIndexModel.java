/*
 * Holds the novice gift task's values at the top level with no data wrapper, unlike most models
 * here, and keeps the gift and the progress as nested objects. Every number is a primitive int, so
 * an absent one reads as 0.
 */
package com.prinozo.mmcassistant.model;

/**
 * The new user's gift task: the gift, the health gold earned and needed, and the progress with its
 * deadline.
 */
public class NoviceIndexModel {

    private int balance;
    private int price;
    private ProductBean product;
    private ProgressBean progress;

    public int getBalance() {
        return balance;
    }

    public int getPrice() {
        return price;
    }

    public ProductBean getProduct() {
        return product;
    }

    public ProgressBean getProgress() {
        return progress;
    }

    public static class ProductBean {
        private String pic;
        private String name;
        private String description;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class ProgressBean {
        /**
         * An int, so the rate holds whole numbers only; finish_time stays a string and must be
         * parsed before it can be compared with a clock.
         */
        private int complete_rate;
        private String finish_time;

        public int getComplete_rate() {
            return complete_rate;
        }

        public String getFinish_time() {
            return finish_time;
        }
    }
}
