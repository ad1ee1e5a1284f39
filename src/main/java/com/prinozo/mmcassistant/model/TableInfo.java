/*
 * Holds a status code, a message and a list of dated rows, where each row carries a date, a day
 * label and an ItemsBean with eight numbered slot objects. The eight slot classes share one shape:
 * an id, a bg string that starts empty, a dining status, a date, a statistic status with its
 * description, and a static setColor helper. setColor is the only logic here and reads no bean
 * field: the caller passes a level and a TextView. Everything else is plain mutable state with no
 * checks, so ints start at 0 and references at null until set.
 */
package com.prinozo.mmcassistant.model;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;

import java.util.List;

/**
 * Top-level holder whose three fields are independent; nothing ties the value of status to whether
 * data is present.
 */
public class TableInfo {

    /**
     * A plain int with no range check; it stays 0 until setStatus runs, so a stored 0 cannot be
     * told apart from an unset one.
     */
    private int status;
    /**
     * Null until set; no default text is supplied.
     */
    private String msg;
    /**
     * Null until setData runs, and getData returns this same list reference, so changes made
     * through the returned list show up here too.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One dated row: a date string, a day label and the ItemsBean holding that row's slots.
     */
    public static class DataBean {

        /**
         * Kept as a raw string; no parsing or format check happens here.
         */
        private String date;
        /**
         * Null until setItems runs, so a caller going through getItems to a slot has to handle a
         * null first.
         */
        private ItemsBean items;
        /**
         * Has a getter but no setter, and nothing in this class assigns it, so it stays null
         * unless written by something other than these accessors.
         */
        private String date_day;


        public String getDate_day() {
            return date_day;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ItemsBean getItems() {
            return items;
        }

        public void setItems(ItemsBean items) {
            this.items = items;
        }

        /**
         * Groups eight slots numbered 1 to 8. Each slot has its own nested class even though all
         * eight have the same fields. A slot is null until its setter is called.
         */
        public static class ItemsBean {

            private DiningStatus1Bean dining_status_1;
            private DiningStatus2Bean dining_status_2;
            private DiningStatus3Bean dining_status_3;
            private DiningStatus5Bean dining_status_5;
            private DiningStatus6Bean dining_status_6;
            private DiningStatus7Bean dining_status_7;
            private DiningStatus8Bean dining_status_8;
            /**
             * Slot 4 is declared after slot 8, but field order has no effect on the getters and
             * setters, which address each slot by name.
             */
            private DiningStatus4Bean dining_status_4;

            public DiningStatus4Bean getDining_status_4() {
                return dining_status_4;
            }

            public void setDining_status_4(DiningStatus4Bean dining_status_4) {
                this.dining_status_4 = dining_status_4;
            }

            public DiningStatus1Bean getDining_status_1() {
                return dining_status_1;
            }

            public void setDining_status_1(DiningStatus1Bean dining_status_1) {
                this.dining_status_1 = dining_status_1;
            }

            public DiningStatus2Bean getDining_status_2() {
                return dining_status_2;
            }

            public void setDining_status_2(DiningStatus2Bean dining_status_2) {
                this.dining_status_2 = dining_status_2;
            }

            public DiningStatus3Bean getDining_status_3() {
                return dining_status_3;
            }

            public void setDining_status_3(DiningStatus3Bean dining_status_3) {
                this.dining_status_3 = dining_status_3;
            }

            public DiningStatus5Bean getDining_status_5() {
                return dining_status_5;
            }

            public void setDining_status_5(DiningStatus5Bean dining_status_5) {
                this.dining_status_5 = dining_status_5;
            }

            public DiningStatus6Bean getDining_status_6() {
                return dining_status_6;
            }

            public void setDining_status_6(DiningStatus6Bean dining_status_6) {
                this.dining_status_6 = dining_status_6;
            }

            public DiningStatus7Bean getDining_status_7() {
                return dining_status_7;
            }

            public void setDining_status_7(DiningStatus7Bean dining_status_7) {
                this.dining_status_7 = dining_status_7;
            }

            public DiningStatus8Bean getDining_status_8() {
                return dining_status_8;
            }

            public void setDining_status_8(DiningStatus8Bean dining_status_8) {
                this.dining_status_8 = dining_status_8;
            }

            /**
             * Slot 8's value object, with the same fields and setColor mapping as the other slots.
             */
            public static class DiningStatus8Bean {
                /**
                 * Starts as an empty string rather than null, so getBg returns "" for a slot whose
                 * bg was never set; setBg(null) can still make it null.
                 */
                private String bg = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * Declared between the accessors rather than above them; Java allows this, and the
                 * field defaults to 0.
                 */
                private int id;
                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }
                private int dining_status;
                /**
                 * Stored as a raw string with no format check, separate from the row's own date.
                 */
                private String date;
                /**
                 * Kept apart from its text description; nothing here keeps the number and the text
                 * in step.
                 */
                private int statistic_status;
                /**
                 * Null for a fresh slot; unlike bg, it has no empty-string default.
                 */
                private String statistic_status_desc;

                public int getDining_status() {
                    return dining_status;
                }

                public void setDining_status(int dining_status) {
                    this.dining_status = dining_status;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getStatistic_status() {
                    return statistic_status;
                }

                public void setStatistic_status(int statistic_status) {
                    this.statistic_status = statistic_status;
                }

                public String getStatistic_status_desc() {
                    return statistic_status_desc;
                }

                public void setStatistic_status_desc(String statistic_status_desc) {
                    this.statistic_status_desc = statistic_status_desc;
                }


                /**
                 * Static, so it reads no field of this bean; the level comes only from the caller.
                 * Example: anInt = 2 passes the > 0 test and matches the first branch, so the view
                 * takes R.color.normal.
                 */
                public static void setColor(TextView view, int anInt) {
                    // Resources are resolved through the view's own Context, so the caller needs
                    // no Context of its own; a null view fails here before any branch is tried.
                    Context context = view.getContext();
                    // Zero or negative levels skip every branch, so the view keeps whatever text
                    // color it already had.
                    if (anInt > 0) {
                        if (anInt == 2) {
                            view.setTextColor(context.getResources().getColor(R.color.normal));
                        } else if (anInt == 3) {
                            view.setTextColor(context.getResources().getColor(R.color.high));
                        } else if (anInt == 4) {
                            view.setTextColor(context.getResources().getColor(R.color.higher));
                        } else {
                            // Catches every positive level other than 2, 3 and 4, for example 1 or
                            // 7.
                            view.setTextColor(context.getResources().getColor(R.color.lower));
                        }
                    }
                }
            }

            /**
             * Slot 7's value object, built field for field like slot 8.
             */
            public static class DiningStatus7Bean {

                /**
                 * The empty-string default again, so the bg getter of a fresh slot 7 never returns
                 * null.
                 */
                private String bg = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                private int id;
                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }
                /**
                 * A bare int that accepts any value; 0 is what an unset slot reports.
                 */
                private int dining_status;
                private String date;
                private int statistic_status;
                private String statistic_status_desc;

                public int getDining_status() {
                    return dining_status;
                }

                public void setDining_status(int dining_status) {
                    this.dining_status = dining_status;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getStatistic_status() {
                    return statistic_status;
                }

                public void setStatistic_status(int statistic_status) {
                    this.statistic_status = statistic_status;
                }

                public String getStatistic_status_desc() {
                    return statistic_status_desc;
                }

                public void setStatistic_status_desc(String statistic_status_desc) {
                    this.statistic_status_desc = statistic_status_desc;
                }


                /**
                 * Trace with anInt = 0: the outer test fails, no setTextColor call runs, and the
                 * text color stays as it was.
                 */
                public static void setColor(TextView view, int anInt) {
                    Context context = view.getContext();
                    if (anInt > 0) {
                        if (anInt == 2) {
                            view.setTextColor(context.getResources().getColor(R.color.normal));
                        } else if (anInt == 3) {
                            view.setTextColor(context.getResources().getColor(R.color.high));
                        } else if (anInt == 4) {
                            view.setTextColor(context.getResources().getColor(R.color.higher));
                        } else {
                            // Reached with anInt = 1: it is positive but matches none of 2, 3 or
                            // 4, so it maps to R.color.lower.
                            view.setTextColor(context.getResources().getColor(R.color.lower));
                        }
                    }
                }
            }

            /**
             * Slot 6's value object, identical in shape to the other slots.
             */
            public static class DiningStatus6Bean {

                private String bg = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                private int id;
                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }
                private int dining_status;
                /**
                 * This per-slot date is separate from the row's date in DataBean, and nothing
                 * checks that the two agree.
                 */
                private String date;
                private int statistic_status;
                private String statistic_status_desc;

                public int getDining_status() {
                    return dining_status;
                }

                public void setDining_status(int dining_status) {
                    this.dining_status = dining_status;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getStatistic_status() {
                    return statistic_status;
                }

                public void setStatistic_status(int statistic_status) {
                    this.statistic_status = statistic_status;
                }

                public String getStatistic_status_desc() {
                    return statistic_status_desc;
                }

                public void setStatistic_status_desc(String statistic_status_desc) {
                    this.statistic_status_desc = statistic_status_desc;
                }


                /**
                 * Trace with anInt = 5: it is positive and is not 2, 3 or 4, so it falls to the
                 * last branch and gets R.color.lower, the same color as level 1.
                 */
                public static void setColor(TextView view, int anInt) {
                    Context context = view.getContext();
                    // The positive check comes first, so none of the resource lookups below run
                    // for 0 or negative levels.
                    if (anInt > 0) {
                        if (anInt == 2) {
                            view.setTextColor(context.getResources().getColor(R.color.normal));
                        } else if (anInt == 3) {
                            view.setTextColor(context.getResources().getColor(R.color.high));
                        } else if (anInt == 4) {
                            view.setTextColor(context.getResources().getColor(R.color.higher));
                        } else {
                            view.setTextColor(context.getResources().getColor(R.color.lower));
                        }
                    }
                }
            }

            /**
             * Slot 5's value object, with the same fields and helper as its sibling slots.
             */
            public static class DiningStatus5Bean {

                private String bg = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                private int id;
                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }
                private int dining_status;
                /**
                 * A raw string like the other slots' dates; an unset slot gives null.
                 */
                private String date;
                private int statistic_status;
                private String statistic_status_desc;

                public int getDining_status() {
                    return dining_status;
                }

                public void setDining_status(int dining_status) {
                    this.dining_status = dining_status;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getStatistic_status() {
                    return statistic_status;
                }

                public void setStatistic_status(int statistic_status) {
                    this.statistic_status = statistic_status;
                }

                public String getStatistic_status_desc() {
                    return statistic_status_desc;
                }

                public void setStatistic_status_desc(String statistic_status_desc) {
                    this.statistic_status_desc = statistic_status_desc;
                }


                /**
                 * Trace with anInt = -1: the > 0 guard fails, so nothing is set, even though -1
                 * would otherwise have reached the final else.
                 */
                public static void setColor(TextView view, int anInt) {
                    Context context = view.getContext();
                    if (anInt > 0) {
                        if (anInt == 2) {
                            view.setTextColor(context.getResources().getColor(R.color.normal));
                        } else if (anInt == 3) {
                            view.setTextColor(context.getResources().getColor(R.color.high));
                        } else if (anInt == 4) {
                            view.setTextColor(context.getResources().getColor(R.color.higher));
                        } else {
                            view.setTextColor(context.getResources().getColor(R.color.lower));
                        }
                    }
                }
            }

            /**
             * Slot 3's value object.
             */
            public static class DiningStatus3Bean {

                private String bg = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                private int id;
                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }
                private int dining_status;
                private String date;
                private int statistic_status;
                /**
                 * Free text with no link to statistic_status beyond sitting in the same object.
                 */
                private String statistic_status_desc;

                public int getDining_status() {
                    return dining_status;
                }

                public void setDining_status(int dining_status) {
                    this.dining_status = dining_status;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getStatistic_status() {
                    return statistic_status;
                }

                public void setStatistic_status(int statistic_status) {
                    this.statistic_status = statistic_status;
                }

                public String getStatistic_status_desc() {
                    return statistic_status_desc;
                }

                public void setStatistic_status_desc(String statistic_status_desc) {
                    this.statistic_status_desc = statistic_status_desc;
                }


                /**
                 * Trace with anInt = 3: it is positive and is not 2 but equals 3, so the view
                 * takes R.color.high and the remaining branches are skipped.
                 */
                public static void setColor(TextView view, int anInt) {
                    Context context = view.getContext();
                    if (anInt > 0) {
                        if (anInt == 2) {
                            view.setTextColor(context.getResources().getColor(R.color.normal));
                        } else if (anInt == 3) {
                            view.setTextColor(context.getResources().getColor(R.color.high));
                        } else if (anInt == 4) {
                            view.setTextColor(context.getResources().getColor(R.color.higher));
                        } else {
                            view.setTextColor(context.getResources().getColor(R.color.lower));
                        }
                    }
                }
            }

            /**
             * Slot 2's value object. Here id is declared after the bg accessors, which changes
             * nothing at runtime.
             */
            public static class DiningStatus2Bean {

                private String bg = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }
                private int id;
                private int dining_status;
                private String date;
                private int statistic_status;
                private String statistic_status_desc;

                public int getDining_status() {
                    return dining_status;
                }

                public void setDining_status(int dining_status) {
                    this.dining_status = dining_status;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getStatistic_status() {
                    return statistic_status;
                }

                public void setStatistic_status(int statistic_status) {
                    this.statistic_status = statistic_status;
                }

                public String getStatistic_status_desc() {
                    return statistic_status_desc;
                }

                public void setStatistic_status_desc(String statistic_status_desc) {
                    this.statistic_status_desc = statistic_status_desc;
                }


                /**
                 * Trace with anInt = 4: it fails the 2 and 3 tests and takes R.color.higher.
                 */
                public static void setColor(TextView view, int anInt) {
                    Context context = view.getContext();
                    if (anInt > 0) {
                        if (anInt == 2) {
                            view.setTextColor(context.getResources().getColor(R.color.normal));
                        } else if (anInt == 3) {
                            view.setTextColor(context.getResources().getColor(R.color.high));
                        } else if (anInt == 4) {
                            view.setTextColor(context.getResources().getColor(R.color.higher));
                        } else {
                            view.setTextColor(context.getResources().getColor(R.color.lower));
                        }
                    }
                }
            }

            /**
             * Slot 1's value object, with the same layout as the others.
             */
            public static class DiningStatus1Bean {

                private String bg = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                private int id;
                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }
                private int dining_status;
                private String date;
                private int statistic_status;
                private String statistic_status_desc;

                public int getDining_status() {
                    return dining_status;
                }

                public void setDining_status(int dining_status) {
                    this.dining_status = dining_status;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getStatistic_status() {
                    return statistic_status;
                }

                public void setStatistic_status(int statistic_status) {
                    this.statistic_status = statistic_status;
                }

                public String getStatistic_status_desc() {
                    return statistic_status_desc;
                }

                public void setStatistic_status_desc(String statistic_status_desc) {
                    this.statistic_status_desc = statistic_status_desc;
                }


                /**
                 * Uses the mapping every slot shares: 2 maps to normal, 3 to high, 4 to higher,
                 * any other positive level to lower, and non-positive levels leave the color
                 * unchanged. A change to it has to be made in all eight slot classes to keep them
                 * alike.
                 */
                public static void setColor(TextView view, int anInt) {
                    Context context = view.getContext();
                    if (anInt > 0) {
                        if (anInt == 2) {
                            view.setTextColor(context.getResources().getColor(R.color.normal));
                        } else if (anInt == 3) {
                            view.setTextColor(context.getResources().getColor(R.color.high));
                        } else if (anInt == 4) {
                            view.setTextColor(context.getResources().getColor(R.color.higher));
                        } else {
                            view.setTextColor(context.getResources().getColor(R.color.lower));
                        }
                    }
                }
            }

            /**
             * Slot 4's value object. Its setColor differs from the other slots only by a log call.
             */
            public static class DiningStatus4Bean {

                private String bg = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                private int id;
                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }
                private int dining_status;
                private String date;
                private int statistic_status;
                private String statistic_status_desc;

                public int getDining_status() {
                    return dining_status;
                }

                public void setDining_status(int dining_status) {
                    this.dining_status = dining_status;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getStatistic_status() {
                    return statistic_status;
                }

                public void setStatistic_status(int statistic_status) {
                    this.statistic_status = statistic_status;
                }

                public String getStatistic_status_desc() {
                    return statistic_status_desc;
                }

                public void setStatistic_status_desc(String statistic_status_desc) {
                    this.statistic_status_desc = statistic_status_desc;
                }

                /**
                 * The same level-to-color mapping as the other slots, with one extra step first.
                 */
                public static void setColor(TextView view, int anInt) {
                    Context context = view.getContext();
                    // Writes the raw level to the error log under a fixed tag on every call,
                    // including calls with levels that leave the color unchanged.
                    Log.e("sdf", anInt+"");
                    if (anInt > 0) {
                        if (anInt == 2) {
                            view.setTextColor(context.getResources().getColor(R.color.normal));
                        } else if (anInt == 3) {
                            view.setTextColor(context.getResources().getColor(R.color.high));
                        } else if (anInt == 4) {
                            view.setTextColor(context.getResources().getColor(R.color.higher));
                        } else {
                            view.setTextColor(context.getResources().getColor(R.color.lower));
                        }
                    }
                }
            }
        }
    }
}
