/*
 * Holds one consultation's list of question entries, each linking the question text and pictures
 * to the patient details, the doctor and the answer parts. The entries mix private fields that
 * have getters with public fields that have none. description is public and nothing here fills it,
 * so it stays null until outside code assigns it.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * A consultation's questions and answers (api/mixed/v1/consult/show): each with its text,
 * pictures, the patient's details sent along (extro_info, from which description is made), the
 * doctor and the answer (id -1 while unanswered).
 */
public class MyQuestionDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the key is absent, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String content;
            private String created_at;
            public String description;
            public List<String> images;
            private ExtroInfoBean extro_info;
            private DocInfoBean docInfo;
            private AnswerBean answer;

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

            public static class ExtroInfoBean {
                public String illness_years_msg;
                /**
                 * other_diseases_msg is a list, while the free-text other_diseases_content is a
                 * single string; code joining them must handle either being null.
                 */
                public List<String> other_diseases_msg;
                public String other_diseases_content;
                public String medication;
                public String recent_bg;
                public String bg_measure_at;
                public String recent_gh;
                public String gh_measure_at;
                public String recent_hypoglycemia_num_msg;
            }

            public static class DocInfoBean {
                public String name;
                public String job_rank_name;
                public String dept_name;

                public String getName() {
                    return name;
                }

                public String getJob_rank_name() {
                    return job_rank_name;
                }

                public String getDept_name() {
                    return dept_name;
                }
            }

            public static class AnswerBean {
                /**
                 * A primitive, so it reads 0, not null, when the key is absent; the answer object
                 * itself may also be null.
                 */
                public int id;
                public String created_at;
                public List<AnswerContentBean> answer_content;

                public int getId() {
                    return id;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public List<AnswerContentBean> getAnswer_content() {
                    return answer_content;
                }

                /**
                 * Each part carries type, content and duration as strings, so a duration must be
                 * parsed before any arithmetic.
                 */
                public static class AnswerContentBean {
                    public String type;
                    public String content;
                    public String duration;
                }
            }
        }
    }
}
