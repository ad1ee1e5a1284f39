/*
 * One date entry with week_day and date_str strings and an int surplus_num.
 */
package com.prinozo.mmcassistant.network.workroom;

public class NonMMCYuyueInfo {
    public String date;
    public String week_day;
    public String date_str;
    public int surplus_num;
}
