/*
 * Holds the redeem code list two levels deep: the top-level data object wraps a second data key
 * that holds the entries, so reaching them takes getData().getData().
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The user's redeem codes: each with its kind, its code and when it was bought.
 */
public class RemeemListInfo {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String redeem_type_name;
            /**
             * Kept as a string, so the code's characters survive exactly as sent, and every value
             * here is null when its key is absent.
             */
            private String redeem_code;
            private String order_created;

            public String getRedeem_type_name() {
                return redeem_type_name;
            }

            public String getRedeem_code() {
                return redeem_code;
            }

            public String getOrder_created() {
                return order_created;
            }
        }
    }
}
