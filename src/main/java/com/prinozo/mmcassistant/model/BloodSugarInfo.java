/*
 * Mutable holder of eight floats: high and low bounds for sbp and dbp, plus four glucose values
 * described by their field comments. Each field has a plain getter and setter.
 */
package com.prinozo.mmcassistant.model;

public class BloodSugarInfo {
    /**
     * Float fields default to 0.0f, so a value never set cannot be told apart from a real 0.
     */
    private float sbp_high;
    private float sbp_lower;
    private float dbp_high;
    private float dbp_lower;
    private float glu;//空腹血糖
    private float glu_0;//餐前血糖
    private float glu_120;//餐后血糖
    private float glu_120_min;//随机血糖

    public float getSbp_high() {
        return sbp_high;
    }

    public void setSbp_high(float sbp_high) {
        this.sbp_high = sbp_high;
    }

    public float getSbp_lower() {
        return sbp_lower;
    }

    public void setSbp_lower(float sbp_lower) {
        this.sbp_lower = sbp_lower;
    }

    public float getDbp_high() {
        return dbp_high;
    }

    public void setDbp_high(float dbp_high) {
        this.dbp_high = dbp_high;
    }

    public float getDbp_lower() {
        return dbp_lower;
    }

    public void setDbp_lower(float dbp_lower) {
        this.dbp_lower = dbp_lower;
    }

    public float getGlu() {
        return glu;
    }

    public void setGlu(float glu) {
        this.glu = glu;
    }

    public float getGlu_0() {
        return glu_0;
    }

    public void setGlu_0(float glu_0) {
        this.glu_0 = glu_0;
    }

    public float getGlu_120() {
        return glu_120;
    }

    public void setGlu_120(float glu_120) {
        this.glu_120 = glu_120;
    }

    public float getGlu_120_min() {
        return glu_120_min;
    }

    public void setGlu_120_min(float glu_120_min) {
        this.glu_120_min = glu_120_min;
    }
}
