/*
 * Holds one measurement: public int systolic, diastolic and pulse values, three flags and a user,
 * plus a long time. Callers write the fields directly and read them directly, through the six
 * getters or through toString.
 */
package com.prinozo.mmcassistant.util.ble;

public class BPData {

  public int systolic;
  public int diastolic;
  public int pulse;
  public int arrhythmiaFlg;
  public int bmFlg;
  public int cwsFlg;
  public int measureUser;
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

  public long getMeasureTime() {
    return measureTime;
  }

  /**
   * Joins all eight fields with no spaces, for example systolic=120,diastolic=80,pulse=70,… and
   * ends with measureTime.
   */
  public String toString(){
    return "systolic=" + systolic + ",diastolic=" + diastolic + ",pulse=" + pulse +
        ",arrhythmiaFlg=" + arrhythmiaFlg + ",bmFlg=" + bmFlg + ",cwsFlg=" + cwsFlg
        + ",measureUser=" + measureUser + ",measureTime=" + measureTime;
  }

}
