/*
 * Models the home header payload as three independent parts: a list of selectable provinces each
 * holding its cities, the id of the user's region, and the latest reading of each kind. Only
 * LocationBean carries mutable state, through setFalg. Every other field is read-only and filled
 * reflectively, and a missing key leaves it null or 0. The region beans implement Serializable and
 * the reading beans do not.
 */
package com.prinozo.mmcassistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * The home header data (api/v3/index): the regions a user can choose (provinces with their cities),
 * the user's region, the latest measurements; AdsBean is an advert.
 */
public class HomeAdAndLocation {

    private List<LocationBean> location;
    /**
     * An int id that defaults to 0 when the key is absent, so a 0 here cannot be told apart from
     * an unset region.
     */
    private int user_location_id;
    private LastDataBean last_data;

    public List<LocationBean> getLocation() {
        return location;
    }

    public int getUser_location_id() {
        return user_location_id;
    }

    public LastDataBean getLast_data() {
        return last_data;
    }

    /**
     * Serializable so instances can be written out as objects. Because _child is part of that
     * state, ChildBean must be Serializable too, or writing a province would fail.
     */
    public static class LocationBean implements Serializable {
        private String name;
        /**
         * The only field with a setter. It holds selection state that can be changed in memory and
         * is not derived from any other field.
         */
        private boolean falg;
        /**
         * The cities of this province, or null when the key is missing.
         */
        private List<ChildBean> _child;

        public String getName() {
            return name;
        }

        public boolean isFalg() {
            return falg;
        }

        public void setFalg(boolean falg) {
            this.falg = falg;
        }

        public List<ChildBean> get_child() {
            return _child;
        }

        public static class ChildBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class LastDataBean {
        private BgBean bg;
        private BpBean bp;
        private BmiBean bmi;
        private MotionBean motion;

        public BgBean getBg() {
            return bg;
        }

        public BpBean getBp() {
            return bp;
        }

        public BmiBean getBmi() {
            return bmi;
        }

        public MotionBean getMotion() {
            return motion;
        }

        public static class BgBean {
            private int id;
            /**
             * Here the reading is a double, unlike the String readings in FamilyInfo, so it
             * arrives as a number and can be compared directly.
             */
            private double bg;
            private int status;
            private String status_name;
            /**
             * flag is text kept apart from the int status, and nothing in the bean links the two.
             */
            private String flag;
            private String dining_status_name;
            private String measure_at_text;

            public int getId() {
                return id;
            }

            public double getBg() {
                return bg;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getFlag() {
                return flag;
            }

            public String getDining_status_name() {
                return dining_status_name;
            }

            public String getMeasure_at_text() {
                return measure_at_text;
            }
        }

        public static class BpBean {
            private int id;
            /**
             * Pressures and pulse are ints here, so a missing value reads as 0 rather than null.
             */
            private int sbp;
            private int dbp;
            private int pulse;
            private int status;
            private String status_name;
            private String measure_at_text;

            public int getId() {
                return id;
            }

            public int getSbp() {
                return sbp;
            }

            public int getDbp() {
                return dbp;
            }

            public int getPulse() {
                return pulse;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getMeasure_at_text() {
                return measure_at_text;
            }
        }

        public static class BmiBean {
            private int id;
            private double height;
            private double weight;
            /**
             * The bmi value is stored next to height and weight and is not recomputed. getBmi()
             * returns the stored figure even if it does not match the other two.
             */
            private double bmi;
            private String measure_at_text;

            public int getId() {
                return id;
            }

            public double getHeight() {
                return height;
            }

            public double getWeight() {
                return weight;
            }

            public double getBmi() {
                return bmi;
            }

            public String getMeasure_at_text() {
                return measure_at_text;
            }
        }

        public static class MotionBean {
            private int id;
            /**
             * num is an int count that defaults to 0. measure_at_text is display text with no date
             * parsing.
             */
            private int num;
            private String measure_at_text;

            public int getId() {
                return id;
            }

            public int getNum() {
                return num;
            }

            public String getMeasure_at_text() {
                return measure_at_text;
            }
        }
    }

    public static class AdsBean {
        private String image;
        private String title;
        private String url;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
