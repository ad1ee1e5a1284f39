/*
 * Immutable holder of three strings, sbp, dbp and pulse. They are set once in the constructor and
 * have only getters, with no parsing or validation.
 */
package com.prinozo.mmcassistant.model;

public class BloodPressBean {

    private String sbp;
    private String dbp;
    private String pulse;

    public BloodPressBean(String sbp, String dbp, String pulse) {
        this.sbp = sbp;
        this.dbp = dbp;
        this.pulse = pulse;
    }

    public String getSbp() {
        return sbp;
    }

    public String getDbp() {
        return dbp;
    }

    public String getPulse() {
        return pulse;
    }
}
