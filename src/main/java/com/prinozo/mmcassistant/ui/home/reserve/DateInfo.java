/*
 * Holds a date string and a week string, both null until set.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

public class DateInfo {
    private String Date;
    private String week;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
