/*
 * One time range: a detail id, start and end strings and an int surplus_num.
 */
package com.prinozo.mmcassistant.network.workroom;

public class NonMMCYuyueTimeInfo {
    public int time_detail_id;
    public String time_start;
    public String time_end;
    public int surplus_num;
}
