package com.jalravo.ble.model;

/**
 * One blood pressure record read from a device.
 */
public class BPData {
    public int systolic;
    public int diastolic;
    public int pulse;
    /** Irregular pulse detected (0/1) */
    public int arrhythmiaFlg;
    /** Body movement detected (0/1) */
    public int bmFlg;
    /** Cuff wrapped badly (0/1) */
    public int cwsFlg;
    public int measureUser;
    /** Measurement time, milliseconds since the epoch */
    public long measureTime;

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public int getArrhythmiaFlg() {
        return arrhythmiaFlg;
    }

    public int getBmFlg() {
        return bmFlg;
    }

    public int getCwsFlg() {
        return cwsFlg;
    }

    public int getMeasureUser() {
        return measureUser;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    @Override
    public String toString() {
        return "systolic=" + systolic + ",diastolic=" + diastolic + ",pulse=" + pulse + ",arrhythmiaFlg=" + arrhythmiaFlg
                + ",bmFlg=" + bmFlg + ",cwsFlg=" + cwsFlg + ",measureUser=" + measureUser + ",measureTime=" + measureTime;
    }
}
