/*
 * Holds a status code, a message and one DataBean with a type, target strings named bmi, sbp, dbp,
 * fast_bg and postprandial_bg, and three has_ int flags each paired with an _ext string. The bean
 * also carries tip text, the tip's color text and a jump id. Everything is plain mutable state
 * with no checks: ints start at 0 and strings at null.
 */
package com.prinozo.mmcassistant.model;

public class TargetInfo {

    private int status;
    private String msg;
    /**
     * A single object rather than a list; null until setData runs.
     */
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

    public static class DataBean {

        private String tips;
        private int type;
        private String bmi_target;
        /**
         * has_bg, has_bp and has_weight are ints rather than booleans, so any value can be stored;
         * each sits beside a matching _ext string.
         */
        private int has_bg;
        private String has_bg_ext;
        private int has_bp;
        private String has_bp_ext;
        private int has_weight;
        private String has_weight_ext;
        /**
         * Target values are kept as strings, so nothing here parses them or compares them as
         * numbers.
         */
        private String sbp_target;
        private String dbp_target;
        private String fast_bg_target;
        private String postprandial_bg_target;

        /**
         * targets can be read but has no setter, and nothing in this class assigns it, so it stays
         * null unless written some other way.
         */
        public String getTargets() {
            return targets;
        }

        private String targets;

        public String getTips_color_txt() {
            return tips_color_txt;
        }

        public void setTips_color_txt(String tips_color_txt) {
            this.tips_color_txt = tips_color_txt;
        }

        /**
         * Stored apart from tips; nothing checks that the two are set together.
         */
        private String tips_color_txt;

        public int getTips_jump_id() {
            return tips_jump_id;
        }

        public void setTips_jump_id(int tips_jump_id) {
            this.tips_jump_id = tips_jump_id;
        }

        /**
         * A plain int that stays 0 until setTips_jump_id is called.
         */
        private int tips_jump_id;



        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBmi_target() {
            return bmi_target;
        }

        public void setBmi_target(String bmi_target) {
            this.bmi_target = bmi_target;
        }

        public int getHas_bg() {
            return has_bg;
        }

        public void setHas_bg(int has_bg) {
            this.has_bg = has_bg;
        }

        public String getHas_bg_ext() {
            return has_bg_ext;
        }

        public void setHas_bg_ext(String has_bg_ext) {
            this.has_bg_ext = has_bg_ext;
        }

        public int getHas_bp() {
            return has_bp;
        }

        public void setHas_bp(int has_bp) {
            this.has_bp = has_bp;
        }

        public String getHas_bp_ext() {
            return has_bp_ext;
        }

        public void setHas_bp_ext(String has_bp_ext) {
            this.has_bp_ext = has_bp_ext;
        }

        public int getHas_weight() {
            return has_weight;
        }

        public void setHas_weight(int has_weight) {
            this.has_weight = has_weight;
        }

        public String getHas_weight_ext() {
            return has_weight_ext;
        }

        public void setHas_weight_ext(String has_weight_ext) {
            this.has_weight_ext = has_weight_ext;
        }



        public String getSbp_target() {
            return sbp_target;
        }

        public void setSbp_target(String sbp_target) {
            this.sbp_target = sbp_target;
        }

        public String getDbp_target() {
            return dbp_target;
        }

        public void setDbp_target(String dbp_target) {
            this.dbp_target = dbp_target;
        }

        public String getFast_bg_target() {
            return fast_bg_target;
        }

        public void setFast_bg_target(String fast_bg_target) {
            this.fast_bg_target = fast_bg_target;
        }

        public String getPostprandial_bg_target() {
            return postprandial_bg_target;
        }

        public void setPostprandial_bg_target(String postprandial_bg_target) {
            this.postprandial_bg_target = postprandial_bg_target;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
