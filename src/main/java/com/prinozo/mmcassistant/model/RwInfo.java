/*
 * Holds the user's task list, with each task carrying its display values and a list of sub-task
 * details. Apart from the int id, every value is a String, including counts and points, so values
 * must be parsed before any arithmetic or numeric comparison. Parsing a null or non-numeric value
 * with Integer.parseInt throws.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The user's health tasks: each with its name, background picture, page, points, goal and
 * progress, how many joined or finished it, whether it is done (status "1") and its sub-tasks.
 */
public class RwInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is a primitive int that reads 0 when absent, while mission_id is a String that is
         * null when absent.
         */
        private int id;
        private String icon;
        private String mission_id;
        private String name;
        private String status;
        private String joined;
        private String finished;
        private String points;
        private String url;
        private String bg_img;
        /**
         * goal and current are both strings, so a progress ratio needs both parsed: goal "10" and
         * current "4" give 4 / 10 = 40%. A goal of "0" would divide by zero in integer arithmetic.
         */
        private String goal;
        private String current;
        private List<DetailsBean> details;

        public int getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getMission_id() {
            return mission_id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getJoined() {
            return joined;
        }

        public String getFinished() {
            return finished;
        }

        public String getPoints() {
            return points;
        }

        public String getUrl() {
            return url;
        }

        public String getBg_img() {
            return bg_img;
        }

        public String getGoal() {
            return goal;
        }

        public String getCurrent() {
            return current;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean {
            /**
             * Sub-task values are strings too, including the points and the status.
             */
            private String mission_name;
            private String mission_points;
            private String mission_status;

            public String getMission_name() {
                return mission_name;
            }

            public String getMission_points() {
                return mission_points;
            }

            public String getMission_status() {
                return mission_status;
            }
        }
    }
}
