/*
 * Nests measurement results under a status and a msg. The data part splits into four independent
 * sections: counts for two kinds of readings, each with its latest reading, a body-measure entry,
 * and step-like motion counts with dated points. Every bean uses private fields with a plain
 * getter and setter, and nothing computes or checks values. Object fields read null until set, so
 * a chain such as getData().getBg_data().getLast_data() needs a null check at each step.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

public class MeasurementInfo {

    /**
     * status and msg sit beside the payload. The setters only store what they are given, so
     * setData(null) simply clears the payload.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Four sections that do not depend on each other; any of them may be null while the rest are
     * filled.
     */
    public static class DataBean {

        private BgDataBean bg_data;
        private BpDataBean bp_data;
        private BimDataBean bim_data;
        private MotionDataBean motion_data;

        public BgDataBean getBg_data() {
            return bg_data;
        }

        public void setBg_data(BgDataBean bg_data) {
            this.bg_data = bg_data;
        }

        public BpDataBean getBp_data() {
            return bp_data;
        }

        public void setBp_data(BpDataBean bp_data) {
            this.bp_data = bp_data;
        }

        public BimDataBean getBim_data() {
            return bim_data;
        }

        public void setBim_data(BimDataBean bim_data) {
            this.bim_data = bim_data;
        }

        public MotionDataBean getMotion_data() {
            return motion_data;
        }

        public void setMotion_data(MotionDataBean motion_data) {
            this.motion_data = motion_data;
        }

        /**
         * Counts readings of one kind as normal, high and low, each with its own ready-made text,
         * plus a total and the latest reading.
         */
        public static class BgDataBean {

            /**
             * The counts are ints that default to 0, so an absent count and a zero count look the
             * same.
             */
            private int normal;
            private String normal_text;
            private int high;
            private String high_text;
            private int low;
            private String low_text;
            /**
             * total is a separate field that is never derived from the three counts. Normal 3,
             * high 1 and low 0 therefore does not force total to be 4.
             */
            private int total;
            /**
             * Stays null when no latest reading was set, even if the counts are non-zero.
             */
            private LastDataBean last_data;

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public String getNormal_text() {
                return normal_text;
            }

            public void setNormal_text(String normal_text) {
                this.normal_text = normal_text;
            }

            public int getHigh() {
                return high;
            }

            public void setHigh(int high) {
                this.high = high;
            }

            public String getHigh_text() {
                return high_text;
            }

            public void setHigh_text(String high_text) {
                this.high_text = high_text;
            }

            public int getLow() {
                return low;
            }

            public void setLow(int low) {
                this.low = low;
            }

            public String getLow_text() {
                return low_text;
            }

            public void setLow_text(String low_text) {
                this.low_text = low_text;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public LastDataBean getLast_data() {
                return last_data;
            }

            public void setLast_data(LastDataBean last_data) {
                this.last_data = last_data;
            }

            /**
             * Latest single reading. bg is a double, so a value like 6.8 keeps its decimal;
             * measure_date is kept as unparsed text, and dining_status_text is a ready label.
             */
            public static class LastDataBean {

                private double bg;
                private String measure_date;
                private String dining_status_text;

                public double getBg() {
                    return bg;
                }

                public void setBg(double bg) {
                    this.bg = bg;
                }

                public String getMeasure_date() {
                    return measure_date;
                }

                public void setMeasure_date(String measure_date) {
                    this.measure_date = measure_date;
                }

                public String getDining_status_text() {
                    return dining_status_text;
                }

                public void setDining_status_text(String dining_status_text) {
                    this.dining_status_text = dining_status_text;
                }
            }
        }

        /**
         * Same count layout as BgDataBean, but its latest reading uses the separate type
         * LastDataBeanX, whose fields differ from LastDataBean.
         */
        public static class BpDataBean {

            private int normal;
            private String normal_text;
            private int high;
            private String high_text;
            private int low;
            private String low_text;
            private int total;
            /**
             * Null until set, independent of the counts above.
             */
            private LastDataBeanX last_data;

            public int getNormal() {
                return normal;
            }

            public void setNormal(int normal) {
                this.normal = normal;
            }

            public String getNormal_text() {
                return normal_text;
            }

            public void setNormal_text(String normal_text) {
                this.normal_text = normal_text;
            }

            public int getHigh() {
                return high;
            }

            public void setHigh(int high) {
                this.high = high;
            }

            public String getHigh_text() {
                return high_text;
            }

            public void setHigh_text(String high_text) {
                this.high_text = high_text;
            }

            public int getLow() {
                return low;
            }

            public void setLow(int low) {
                this.low = low;
            }

            public String getLow_text() {
                return low_text;
            }

            public void setLow_text(String low_text) {
                this.low_text = low_text;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public LastDataBeanX getLast_data() {
                return last_data;
            }

            public void setLast_data(LastDataBeanX last_data) {
                this.last_data = last_data;
            }

            /**
             * sbp, dbp and pulse are ints, so only whole numbers can be stored. measure_date stays
             * a string, like the other sections' dates.
             */
            public static class LastDataBeanX {

                private int sbp;
                private int dbp;
                private int pulse;
                private String measure_date;

                public int getSbp() {
                    return sbp;
                }

                public void setSbp(int sbp) {
                    this.sbp = sbp;
                }

                public int getDbp() {
                    return dbp;
                }

                public void setDbp(int dbp) {
                    this.dbp = dbp;
                }

                public int getPulse() {
                    return pulse;
                }

                public void setPulse(int pulse) {
                    this.pulse = pulse;
                }

                public String getMeasure_date() {
                    return measure_date;
                }

                public void setMeasure_date(String measure_date) {
                    this.measure_date = measure_date;
                }
            }
        }

        /**
         * bmi is a double, while height and weight are Strings. Nothing here computes bmi from
         * them or keeps the three consistent, so each is read exactly as it was set.
         */
        public static class BimDataBean {

            /**
             * A numeric id, unlike the String ids used in other model classes.
             */
            private int id;
            private double bmi;
            private String height;
            private String weight;
            /**
             * Ready-made status text that sits beside the raw bmi value; it is not derived from
             * bmi here.
             */
            private String bmi_status_text;
            private String measure_date;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public double getBmi() {
                return bmi;
            }

            public void setBmi(double bmi) {
                this.bmi = bmi;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getBmi_status_text() {
                return bmi_status_text;
            }

            public void setBmi_status_text(String bmi_status_text) {
                this.bmi_status_text = bmi_status_text;
            }

            public String getMeasure_date() {
                return measure_date;
            }

            public void setMeasure_date(String measure_date) {
                this.measure_date = measure_date;
            }
        }

        /**
         * today_num is a single count, and points is a list of date and count pairs.
         */
        public static class MotionDataBean {

            private int today_num;
            /**
             * Null until set, so a missing list and an empty list are different cases for callers.
             */
            private List<PointsBean> points;

            public int getToday_num() {
                return today_num;
            }

            public void setToday_num(int today_num) {
                this.today_num = today_num;
            }

            public List<PointsBean> getPoints() {
                return points;
            }

            public void setPoints(List<PointsBean> points) {
                this.points = points;
            }

            /**
             * date is text and num is an int. Nothing here sorts the list, so points keep the
             * order they were set with.
             */
            public static class PointsBean {

                private String date;
                private int num;

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }
            }
        }
    }
}
