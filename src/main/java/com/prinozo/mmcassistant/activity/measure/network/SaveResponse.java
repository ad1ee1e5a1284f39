/*
 * Plain data holder pairing an integer status with three text fields.
 */
package com.prinozo.mmcassistant.activity.measure.network;

public class SaveResponse {

    public int status;
    public String status_text;
    public String daily_percent;
    public String daily_vary_rate;
}
