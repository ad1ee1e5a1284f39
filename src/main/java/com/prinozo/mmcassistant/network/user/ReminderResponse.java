/*
 * Reminder settings read by getReminderSetting: an id and seven int settings, each named after one
 * category.
 */
package com.prinozo.mmcassistant.network.user;

public class ReminderResponse {
    public int id;
    public int measure;
    public int medication;
    public int mealPlan;
    public int docSay;
    public int autoPush;
    public int commentInteractions;
    public int mmcReservation;
}
