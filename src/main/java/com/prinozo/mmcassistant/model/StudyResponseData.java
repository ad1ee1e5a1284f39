/*
 * Holds study tasks three levels deep: data holds items, each item is one mission_date with its
 * list of tasks, and each task holds its questions. read_status and answer_status are the values
 * that have setters, so a task can be marked read or answered in place without refetching; the
 * other values have no setters.
 */
package com.prinozo.mmcassistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * The study tasks grouped by day: each task's article (title, page, ids), its read and answer
 * points, whether it is read and answered, and its questions (options A to D and the right
 * answer).
 */
public class StudyResponseData {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String mission_date;
            /**
             * Named data like the outer key but of a different type; ItemsBean's getData() returns
             * tasks, not a DataBeanX.
             */
            private List<DataBean> data;

            public String getMission_date() {
                return mission_date;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private int mission_id;
                private int article_id;
                private String title;
                private String link;
                /**
                 * Both are primitive ints; a task worth 5 read points and 10 answer points would
                 * total 15 if both were summed.
                 */
                private int read_points;
                private int answer_points;
                /**
                 * Primitive booleans, so they read false when absent; once flipped by the setters,
                 * the values last until the object is replaced by a new parse.
                 */
                private boolean read_status;
                private boolean answer_status;
                private List<QuestionsBean> questions;

                public int getMission_id() {
                    return mission_id;
                }

                public int getArticle_id() {
                    return article_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getLink() {
                    return link;
                }

                public int getRead_points() {
                    return read_points;
                }

                public int getAnswer_points() {
                    return answer_points;
                }

                public boolean isRead_status() {
                    return read_status;
                }

                public void setRead_status(boolean read_status) {
                    this.read_status = read_status;
                }

                public boolean isAnswer_status() {
                    return answer_status;
                }

                public void setAnswer_status(boolean answer_status) {
                    this.answer_status = answer_status;
                }

                public List<QuestionsBean> getQuestions() {
                    return questions;
                }

                /**
                 * QuestionsBean and its OptionBean are Serializable but the enclosing task
                 * DataBean is not, so questions can be serialized on their own while the whole
                 * task cannot.
                 */
                public static class QuestionsBean implements Serializable {
                    private int question_group_id;
                    private int question_id;
                    private String name;
                    private OptionBean option;
                    /**
                     * A list of strings, so it can hold more than one right answer.
                     */
                    private List<String> answer;

                    public int getQuestion_group_id() {
                        return question_group_id;
                    }

                    public int getQuestion_id() {
                        return question_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public OptionBean getOption() {
                        return option;
                    }

                    public List<String> getAnswer() {
                        return answer;
                    }

                    /**
                     * Holds four fixed options, A to D; a question with fewer leaves the unused
                     * ones null, and a fifth option has no field to land in.
                     */
                    public static class OptionBean implements Serializable {
                        private String A;
                        private String B;
                        private String C;
                        private String D;

                        public String getA() {
                            return A;
                        }

                        public String getB() {
                            return B;
                        }

                        public String getC() {
                            return C;
                        }

                        public String getD() {
                            return D;
                        }
                    }
                }
            }
        }
    }
}
