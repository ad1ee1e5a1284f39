package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The relatives bound to the user (each with its family id, names, photo and whether their
 * abnormal readings are pushed, status "1") and the report cycle.
 */
public class BindInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is null when absent.
         */
        private Reportcycleinfo.ReportcycleBean reportcycle;
        /**
         * This is null when the data has no list, so check it before iterating.
         */
        private List<ListBean> list;

        public Reportcycleinfo.ReportcycleBean getReportcycle() {
            return reportcycle;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String familyId;
            private String nickname;
            private String remarkName;
            private String photo;
            /**
             * This is text, not a number. Compare it with "1" by equals, since == tests whether
             * two String objects are the same.
             */
            private String status;

            public String getFamilyId() {
                return familyId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public String getPhoto() {
                return photo;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
