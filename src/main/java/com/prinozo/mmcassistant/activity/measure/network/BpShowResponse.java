/*
 * Plain data holder for three integers: sbp, dbp and pulse.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class BpShowResponse {

    public int sbp;
    public int dbp;
    public int pulse;
}
