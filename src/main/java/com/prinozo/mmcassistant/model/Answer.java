/*
 * Holds one answer record with a getter and setter for each field: a question id and group id, the
 * answer text, a pid and the answer time as a string.
 */
package com.prinozo.mmcassistant.model;

public class Answer {
    private int question_id;
    private int question_group_id;
    private String answer;
    private int pid;

    private String answer_time;

    /**
     * This is the only constructor, so every instance starts with all five values supplied by the
     * caller.
     */
    public Answer(int question_id, int question_group_id, String answer, int pid, String answer_time) {
        this.question_id = question_id;
        this.question_group_id = question_group_id;
        this.answer = answer;
        this.pid = pid;
        this.answer_time = answer_time;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getQuestion_group_id() {
        return question_group_id;
    }

    public void setQuestion_group_id(int question_group_id) {
        this.question_group_id = question_group_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
