/*
 * Blood pressure submit result: record id and abnormal value, exposed read-only.
 */
package com.prinozo.mmcassistant.model;

public class SubmitPressResultBean {

    private int bpId;
    private int abnormal;

    public int getBpId() {
        return bpId;
    }

    public int getAbnormal() {
        return abnormal;
    }
}
