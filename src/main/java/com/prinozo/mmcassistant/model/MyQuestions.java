/*
 * Holds one page of the user's question items together with a pager total. Each item links the
 * question's text and pictures to the patient details, the doctor, the answer and its consultation
 * group. Items match MyQuestionDetail's entries in shape but use their own nested types, so a
 * value of one cannot be passed where the other is expected. description is public and nothing
 * here sets it.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * The user's questions to the doctors, page by page: each question with its text, its time, the
 * patient's details (extro_info, which the screen turns into description), its pictures, the
 * doctor, the answer (id -1 while unanswered; its parts are text, audio or image), whether the
 * answer is read, and its consultation (status, rating).
 */
public class MyQuestions {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemsBean> items;
        private PagerBean pager;

        public List<ItemsBean> getItems() {
            return items;
        }

        public PagerBean getPager() {
            return pager;
        }

        public static class PagerBean {
            /**
             * A primitive, so it reads 0 when absent, the same as an empty result.
             */
            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class ItemsBean {
            /**
             * Both ids are primitives, so a missing one reads as 0 rather than null.
             */
            private int consult_group_id;
            private int parent_id;
            private String content;
            private String created_at;
            public String description;
            public List<String> images;
            /**
             * Public and mutable, so code outside can change it in place; as a primitive it reads
             * false when absent.
             */
            public boolean is_reply_read;
            private ExtroInfoBean extro_info;
            private DocInfoBean docInfo;
            private AnswerBean answer;
            private ConsultGroupBean consult_group;

            public int getConsult_group_id() {
                return consult_group_id;
            }

            public int getParent_id() {
                return parent_id;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public ExtroInfoBean getExtro_info() {
                return extro_info;
            }

            public DocInfoBean getDocInfo() {
                return docInfo;
            }

            public AnswerBean getAnswer() {
                return answer;
            }

            public ConsultGroupBean getConsult_group() {
                return consult_group;
            }

            /**
             * Has the same fields as MyQuestionDetail's ExtroInfoBean in a different order, but
             * the two are separate types and cannot stand in for each other.
             */
            public static class ExtroInfoBean {
                public String illness_years_msg;
                public String recent_hypoglycemia_num_msg;
                public List<String> other_diseases_msg;
                public String other_diseases_content;
                public String medication;
                public String recent_bg;
                public String bg_measure_at;
                public String recent_gh;
                public String gh_measure_at;
            }

            public static class DocInfoBean {
                private String name;
                private String dept_name;
                private String job_rank_name;

                public String getName() {
                    return name;
                }

                public String getDept_name() {
                    return dept_name;
                }

                public String getJob_rank_name() {
                    return job_rank_name;
                }
            }

            public static class AnswerBean {
                private int id;
                /**
                 * Here the answer's time is read from answered_at, whereas MyQuestionDetail's
                 * answer uses created_at; reading the wrong key leaves it null.
                 */
                private String answered_at;
                /**
                 * Public with no getter, unlike id and answered_at; each part holds type, content
                 * and duration as strings.
                 */
                public List<Answer_content> answer_content;

                public int getId() {
                    return id;
                }

                public String getAnswered_at() {
                    return answered_at;
                }

                public static class Answer_content {
                    public String type;
                    public String content;
                    public String duration;
                }
            }

            public static class ConsultGroupBean {
                /**
                 * Both are floats, so a whole-number value from the server reads as 1.0, for
                 * example; comparisons against small whole numbers still hold exactly.
                 */
                public float transform_status;
                public float evaluate_score;
                public String evaluate_score_text;
            }
        }
    }
}
