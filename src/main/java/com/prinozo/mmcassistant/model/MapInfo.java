package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The exercise map of the housekeeper page: the health gold balance and the period's weeks (index
 * names the period; the current week is flagged).
 */
public class MapInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is 0 when absent.
         */
        private int balance;
        private PeroidBean peroid;

        public int getBalance() {
            return balance;
        }

        public PeroidBean getPeroid() {
            return peroid;
        }

        public static class PeroidBean {
            /**
             * This is a public field, unlike its neighbours, which are reached through getters.
             */
            public String index;
            private List<WeeksBean> weeks;

            public List<WeeksBean> getWeeks() {
                return weeks;
            }

            public static class WeeksBean {
                /**
                 * This is 0 when absent, so if every flag is missing no week is current.
                 */
                private int is_current;

                public int getIs_current() {
                    return is_current;
                }
            }
        }
    }
}
