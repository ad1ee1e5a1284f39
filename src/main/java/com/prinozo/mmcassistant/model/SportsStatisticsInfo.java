/*
 * Holds the exercise summary: a status, today's counts, this week's total and average, a list of
 * past weeks each holding its days, and the exercise packages grouped by date. Gson fills it, as
 * the SerializedName annotations show. Every count is a primitive int, so a missing one reads as 0
 * rather than null.
 */
package com.prinozo.mmcassistant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's exercise: today's steps (walked and from exercise packages) against the target, this
 * week's total and average, the weeks before day by day, and the exercise packages done by day.
 * expand is the list's own state, not sent by the server.
 */
public class SportsStatisticsInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A separate key from current_motion's own status; the two are read independently.
         */
        private int motion_status;
        private CurrentMotionBean current_motion;
        private CurrentWeekBean current_week;
        private List<HistoryDataBean> history_data;
        private List<MotionPackageBean> motion_package;

        public int getMotion_status() {
            return motion_status;
        }

        public CurrentMotionBean getCurrent_motion() {
            return current_motion;
        }

        public CurrentWeekBean getCurrent_week() {
            return current_week;
        }

        public List<HistoryDataBean> getHistory_data() {
            return history_data;
        }

        public List<MotionPackageBean> getMotion_package() {
            return motion_package;
        }

        public static class CurrentMotionBean {
            private int motion;
            /**
             * package is a Java keyword, so the field is named packageX and the annotation maps
             * the JSON key "package" onto it; without the annotation the field would stay 0.
             */
            @SerializedName("package")
            private int packageX;
            private int target;
            private int status;

            public int getMotion() {
                return motion;
            }

            public int getPackageX() {
                return packageX;
            }

            public int getTarget() {
                return target;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class CurrentWeekBean {
            private int total;
            /**
             * An int; total and average are separate keys, and nothing here derives one from the
             * other.
             */
            private int average;

            public int getTotal() {
                return total;
            }

            public int getAverage() {
                return average;
            }
        }

        /**
         * Each entry is one past week, and motion_data holds its days in the order they were sent.
         */
        public static class HistoryDataBean {
            private List<MotionDataBean> motion_data;

            public List<MotionDataBean> getMotion_data() {
                return motion_data;
            }

            public static class MotionDataBean {
                private String date;
                private int motion;
                /**
                 * The same keyword mapping as in CurrentMotionBean.
                 */
                @SerializedName("package")
                private int packageX;
                private int status;

                public String getDate() {
                    return date;
                }

                public int getMotion() {
                    return motion;
                }

                public int getPackageX() {
                    return packageX;
                }

                public int getStatus() {
                    return status;
                }
            }
        }

        public static class MotionPackageBean {
            private String group_date;
            private List<PackagesDataBean> packages_data;
            /**
             * Not among the keys sent, so it starts false after parsing and every date group opens
             * collapsed. setExpand keeps the toggle on this object, and a new response replaces it
             * with collapsed groups again.
             */
            private boolean expand;

            public String getGroup_date() {
                return group_date;
            }

            public List<PackagesDataBean> getPackages_data() {
                return packages_data;
            }

            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public static class PackagesDataBean {
                private String title;
                /**
                 * A String, unlike the int status of the daily data, so it is compared as text.
                 */
                private String complete_status;
                private String cover_url;

                public String getTitle() {
                    return title;
                }

                public String getComplete_status() {
                    return complete_status;
                }

                public String getCover_url() {
                    return cover_url;
                }
            }
        }
    }
}
