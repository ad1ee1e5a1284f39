/*
 * One schedule slot for a doctor at a hospital department, with times, address, two reservation
 * counts and audit timestamps, all dates and times held as Strings. Because date is a String
 * carrying the weekday code listed above it, compare against text such as "3", not the int 3.
 */
package com.prinozo.mmcassistant.network.workroom;

public class MMCScheduleInfo {
    public int id;
    public int update_id;
    public int hosp_id;
    public String hosp_name;
    public int dept_id;
    public int doc_id;
    public String doc_name;
    public String patient_type;

    /**
     * 1周一
     * 2周二
     * 3周三
     * 4周四
     * 5周五
     * 6周六
     * 7周日
     */
    public String date;
    public String time_from;
    public String time_to;
    public int reservation_count;
    public int reservation_count_real;
    public String addr;
    public String create_at;
    public String update_at;
}
