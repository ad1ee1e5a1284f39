package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The kinds of feedback a user can choose (factors), each with its type and text; "is" marks the
 * chosen one. MyACallBack judges the answer by its status (0 is success).
 */
public class DescInfo {

    /**
     * This field has no getter here. An absent status stays 0, which is the success value.
     */
    private int status;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FactorsBean> factors;

        public List<FactorsBean> getFactors() {
            return factors;
        }

        public static class FactorsBean {
            private int type;
            private String type_desc;
            private boolean is;

            public int getType() {
                return type;
            }

            public String getType_desc() {
                return type_desc;
            }

            public boolean isIs() {
                return is;
            }

            /**
             * This is the only setter, so the chosen mark can change locally after loading.
             */
            public void setIs(boolean is) {
                this.is = is;
            }
        }
    }
}
