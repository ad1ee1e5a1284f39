/*
 * Holds one page of question records, with current_page and total_page for paging. Each record
 * carries the question text, recent readings as strings, image and disease lists, and a reply
 * whose content may also come as typed pieces in json_content.
 */
package com.prinozo.mmcassistant.model;

import java.util.List;

public class MyQuestion {
    public int current_page;

    /**
     * Null until set; an empty page and a missing list are different cases.
     */
    public List<QuestionListBean> question_list;
    public int total_page;

    public static class QuestionListBean {
        public int user_id;
        public String content;
        public String updated_at;
        public String created_at;
        public String description;
        public int id;
        public String bg_measure_at;
        public String gh_measure_at;
        public String recent_bg;
        public String recent_gh;
        public String medication;
        public String other_diseases_content;
        public String illness_years_msg;
        public String recent_hypoglycemia_num_msg;
        public int step;
        public int illness_years;
        public int recent_hypoglycemia_num;
        public List<String> images;
        public List<String> other_diseases_msg;
        public List<String> other_diseases;
        public ReplyBean reply;
        public int hosp_id;
        public String message;

        public static class ReplyBean {

            public int doc_id;
            public int hosp_id;
            public int is_read_video_status;
            public int status;
            public int is_read_status;
            /**
             * id starts at -1 rather than 0, so a reply whose id was never set can be told apart
             * from one with id 0.
             */
            public int id = -1;
            public String content;
            public String created_at;
            public List<JsonContentBean> json_content;
            public List<String> images;

            /**
             * Each piece has a type, a content and a duration, all strings; callers must parse
             * duration if they need a number.
             */
            public static class JsonContentBean {

                public String type;
                public String content;
                public String duration;
            }
        }
    }
}
