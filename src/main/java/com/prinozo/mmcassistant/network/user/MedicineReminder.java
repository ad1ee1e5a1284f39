/*
 * One medication reminder as listed by checkMedicineReminderList: an id plus frequency type, day
 * and time string.
 */
package com.prinozo.mmcassistant.network.user;

public class MedicineReminder {
    public int id;
	public int push_frequency_type;
	public int push_frequency_day;
	public String push_frequency_time;
}
