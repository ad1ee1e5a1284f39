package com.prinozo.mmcassistant.model;

import java.util.List;

/**
 * One consultation: its questions in order, each like a question of MyQuestions (text, time, the
 * patient's details, pictures, the doctor, the answer with its parts).
 */
public class MyQuestionDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String content;
            private String created_at;
            public String description;
            public List<String> images;
            private MyQuestions.DataBean.ItemsBean.ExtroInfoBean extro_info;
            private DocInfoBean docInfo;
            private AnswerBean answer;

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public MyQuestions.DataBean.ItemsBean.ExtroInfoBean getExtro_info() {
                return extro_info;
            }

            public DocInfoBean getDocInfo() {
                return docInfo;
            }

            public AnswerBean getAnswer() {
                return answer;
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
                private String created_at;
                public List<AnswerContentBean> answer_content;

                public List<AnswerContentBean> getAnswer_content() {
                    return answer_content;
                }

                public int getId() {
                    return id;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public static class AnswerContentBean {
                    public String type;
                    public String content;
                    public String duration;
                }
            }
        }
    }
}
