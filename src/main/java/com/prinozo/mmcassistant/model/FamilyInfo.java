/*
 * Holds a parsed family health page as a tree of plain beans. The root has one DataBean, which
 * splits into the latest readings (LastDataBean), the report for a date range (ReportDataBean) and
 * the measurement counts (MeasureTimesBean). No field is assigned in these classes and there are
 * no setters, so every value comes from whatever fills the objects reflectively. An absent key
 * leaves an object field null and a numeric field 0. Callers walk down through the getters and
 * must check each nested bean for null, since a missing branch yields null rather than an empty
 * bean.
 */
package com.prinozo.mmcassistant.model;

/**
 * The family health page of a user: the latest readings of blood sugar, blood pressure and BMI,
 * the week's report with its advice, and how often each was measured.
 */
public class FamilyInfo {

    /**
     * Root of the tree. It is null when the payload carried no data object, so check getData()
     * before any deeper call.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int flag rather than a boolean. A missing key reads as 0, the same as an explicit 0.
         */
        private int has_history_data;
        /**
         * Each of the three nested groups may be null on its own, so one missing group does not
         * hide the others.
         */
        private LastDataBean last_data;
        private ReportDataBean report_data;
        private MeasureTimesBean measure_times;

        public int getHas_history_data() {
            return has_history_data;
        }

        public LastDataBean getLast_data() {
            return last_data;
        }

        public ReportDataBean getReport_data() {
            return report_data;
        }

        public MeasureTimesBean getMeasure_times() {
            return measure_times;
        }

        public static class LastDataBean {
            /**
             * The three readings are separate beans, and each may be null independently when that
             * reading is absent.
             */
            private BgBean bg;
            private BpBean bp;
            private BmiBean bmi;

            public BgBean getBg() {
                return bg;
            }

            public BpBean getBp() {
                return bp;
            }

            public BmiBean getBmi() {
                return bmi;
            }

            public static class BgBean {
                /**
                 * The reading and its date are both kept as text, so the value is shown as it came
                 * and any arithmetic or date handling needs an explicit parse first.
                 */
                private String bg;
                private String din_status_text;
                private String measure_date;
                /**
                 * The numeric status sits beside its own display text, and nothing here ties the
                 * two together, so they agree only if the payload makes them agree.
                 */
                private int status;
                private String status_text;

                public String getBg() {
                    return bg;
                }

                public String getDin_status_text() {
                    return din_status_text;
                }

                public String getMeasure_date() {
                    return measure_date;
                }

                public int getStatus() {
                    return status;
                }

                public String getStatus_text() {
                    return status_text;
                }
            }

            public static class BpBean {
                /**
                 * Both pressures and the pulse are separate Strings, so a combined label such as
                 * "120/80" has to be built by joining sbp and dbp.
                 */
                private String sbp;
                private String dbp;
                private String pulse;
                private String measure_date;
                private int status;
                private String status_text;

                public String getSbp() {
                    return sbp;
                }

                public String getDbp() {
                    return dbp;
                }

                public String getPulse() {
                    return pulse;
                }

                public String getMeasure_date() {
                    return measure_date;
                }

                public int getStatus() {
                    return status;
                }

                public String getStatus_text() {
                    return status_text;
                }
            }

            public static class BmiBean {
                /**
                 * Holds the weight as text, with no height or computed index in this bean.
                 */
                private String weight;
                private String measure_date;
                private int status;
                private String status_text;

                public String getWeight() {
                    return weight;
                }

                public String getMeasure_date() {
                    return measure_date;
                }

                public int getStatus() {
                    return status;
                }

                public String getStatus_text() {
                    return status_text;
                }
            }
        }

        public static class ReportDataBean {
            /**
             * The id is an int and defaults to 0, while the range bounds start_date and end_date
             * are plain text with no date parsing.
             */
            private int id;
            private String start_date;
            private String end_date;
            /**
             * Three int statuses, but only bg and bp have matching *_status_text fields;
             * bmi_status has no text companion in this bean.
             */
            private int bg_status;
            private int bp_status;
            private int bmi_status;
            private String bg_status_text;
            private String bp_status_text;
            /**
             * The qualified ratio is text and passes on in whatever format the payload uses.
             * bg_abnormal_times, by contrast, is an int count that defaults to 0.
             */
            private String bg_qualified_ratio;
            private int bg_abnormal_times;
            /**
             * The averages are text as well, so comparing them with thresholds needs a parse
             * first.
             */
            private String bp_avg_sbp;
            private String bp_avg_dbp;
            /**
             * Three nested text groups. Each is null when its key is missing, independently of the
             * others.
             */
            private DescBean desc;
            private HealthAdviceBean health_advice;
            private LifestyleAdviceBean lifestyle_advice;

            public int getId() {
                return id;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public int getBg_status() {
                return bg_status;
            }

            public int getBp_status() {
                return bp_status;
            }

            public int getBmi_status() {
                return bmi_status;
            }

            public String getBg_status_text() {
                return bg_status_text;
            }

            public String getBp_status_text() {
                return bp_status_text;
            }

            public String getBg_qualified_ratio() {
                return bg_qualified_ratio;
            }

            public int getBg_abnormal_times() {
                return bg_abnormal_times;
            }

            public String getBp_avg_sbp() {
                return bp_avg_sbp;
            }

            public String getBp_avg_dbp() {
                return bp_avg_dbp;
            }

            public DescBean getDesc() {
                return desc;
            }

            public HealthAdviceBean getHealth_advice() {
                return health_advice;
            }

            public LifestyleAdviceBean getLifestyle_advice() {
                return lifestyle_advice;
            }

            public static class DescBean {
                private String title;
                private String content;

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }
            }

            public static class HealthAdviceBean {
                private String bg;
                private String bp;

                public String getBg() {
                    return bg;
                }

                public String getBp() {
                    return bp;
                }
            }

            public static class LifestyleAdviceBean {
                private String food;
                private String sport;
                private String weight;
                private String note;

                public String getFood() {
                    return food;
                }

                public String getSport() {
                    return sport;
                }

                public String getWeight() {
                    return weight;
                }

                public String getNote() {
                    return note;
                }
            }
        }

        /**
         * One int count per kind, each 0 when absent. If the whole measure_times block is missing,
         * getMeasure_times() returns null instead of a bean of zeros.
         */
        public static class MeasureTimesBean {
            private int bg;
            private int bp;

            public int getBg() {
                return bg;
            }

            public int getBp() {
                return bp;
            }
        }
    }
}
