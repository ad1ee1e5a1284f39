/*
 * Blood sugar submit result: record id and abnormal value, exposed read-only.
 */
package com.prinozo.mmcassistant.model;

public class SubmitSugarResultBean {

    private int bgId;
    private int abnormal;

    public int getBgId() {
        return bgId;
    }

    public int getAbnormal() {
        return abnormal;
    }
}
