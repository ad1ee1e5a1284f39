/*
 * Mutable holder for one glucose reading: a value, time, type, sequence number, time offset and
 * several integer flags. All fields are public and the constructor sets each of them to zero.
 */
package com.prinozo.mmcassistant.util.ble.isens;

public class GlucoseRecord {

    public double glucoseData;
    public long time;
    public int type;
    public int sequenceNumber;
    public int timeoffset;
    public int flag_ketone;
    public int flag_hilow;
    public int flag_cs;
    public int flag_fasting;
    public int flag_nomark;
    public int flag_meal;
    public int flag_context;

    public GlucoseRecord()
    {
        glucoseData =0.0;
        time = 0;
        type = 0;
        sequenceNumber = 0;
        timeoffset =0;
        flag_ketone = 0;
        flag_hilow = 0;
        flag_cs = 0;
        flag_fasting = 0;
        flag_nomark = 0;
        flag_meal = 0;
        flag_context = 0;
    }
}
