/*
 * Holds the parsed exercise questionnaire as a list of top-level questions, each carrying its
 * two-option choice and its follow-up questions, which have the same shape but no follow-ups of
 * their own. No class here has setters or a constructor, so every field keeps its Java default
 * (null or 0) unless it is filled by reflection during parsing.
 */
package com.prinozo.mmcassistant.model;

import java.io.Serializable;
import java.util.List;

/**
 * The exercise questionnaire: each question with its two options and its follow-up questions
 * (son_questions), and the ids its answer is saved with.
 */
public class MovementProblemInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean, OptionBean and SonQuestionsBean all implement Serializable, so a whole question
     * can be written out together with its option and follow-ups; adding a field of a
     * non-serializable type would break that.
     */
    public static class DataBean implements Serializable {
        private int question_id;
        private int question_group_id;
        private int pid;
        private String name;
        private OptionBean option;
        /**
         * Follow-ups have no son_questions field, so the tree goes one level below the top
         * question and no deeper.
         */
        private List<SonQuestionsBean> son_questions;

        public int getQuestion_id() {
            return question_id;
        }

        public int getQuestion_group_id() {
            return question_group_id;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public OptionBean getOption() {
            return option;
        }

        public List<SonQuestionsBean> getSon_questions() {
            return son_questions;
        }

        /**
         * Holds exactly two options, A and B; either may be null if its key is absent.
         */
        public static class OptionBean implements Serializable {
            private String A;
            private String B;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }
        }

        public static class SonQuestionsBean implements Serializable {
            private int question_id;
            private int question_group_id;
            private int pid;
            private String name;
            private OptionBean option;

            public int getQuestion_id() {
                return question_id;
            }

            public int getQuestion_group_id() {
                return question_group_id;
            }

            public int getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            public OptionBean getOption() {
                return option;
            }
        }
    }
}
