/*
 * Holds one decoded reading with device-relative date fields, and can be written to and rebuilt
 * from an Android Parcel. The status word carries flag bits tested by isBodyMoved and
 * isPulseIrregular, while isValidate range-checks the date and time fields. writeToParcel and
 * CREATOR must keep the same order of the twelve fields, or values are read back into the wrong
 * fields.
 */
package com.ixdadex.HEM7081IT;

import android.os.Parcel;
import android.os.Parcelable;

public class HEM7081ITData implements Parcelable {
	/**
	 * Flag bits within status; for example, status 0x0300 sets both flags and 0x0100 sets only the
	 * irregular-pulse flag.
	 */
	protected static final int MASK_PULSE_IRREGULAR = 0x0100;
	protected static final int MASK_BODY_MOVEMENT = 0x0200;
	public int userNumber;
	/**
	 * year counts from 2000 and month from 1, as copied from the device frame and later converted
	 * by DeviceMonitorThread.
	 */
	public int year;
	public int month;
	public int dayofMonth;
	public int hourOfDay;
	public int minute;
	public int second;
	public int unit;
	public int systric;
	public int diastric;
	public int pulse;
	public int status;

	public boolean isBodyMoved() {
		return (status & MASK_BODY_MOVEMENT) > 0;
	}

	public boolean isPulseIrregular() {
		return (status & MASK_PULSE_IRREGULAR) > 0;
	}

	public boolean isValidate() {
		// Year offsets below 10 are rejected. The day is checked only against 31, not against the
		// length of its month.
		if (year < 10) {
			return false;
		}
		if (month < 1 || month > 12) {
			return false;
		}
		if (dayofMonth < 1 || dayofMonth > 31) {

			return false;
		}
		if (hourOfDay < 0 || hourOfDay > 23) {
			return false;
		}
		if (minute < 0 || minute > 59) {
			return false;
		}
		if (second < 0 || second > 59) {
			return false;

		}
		return true;

	}

	@Override
	public int describeContents() {

		return 0;
	}

	private static final String SPERATOR = " | ";

	/**
	 * Joins the fields with the separator in the order user, date-time, unit, systolic, diastolic,
	 * pulse and status.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(userNumber);
		sb.append(SPERATOR).append(year).append("-").append(month).append("-")
				.append(dayofMonth).append(" ").append(hourOfDay).append(":")
				.append(minute).append(":").append(second);
		sb.append(SPERATOR).append(unit);
		sb.append(SPERATOR).append(systric);
		sb.append(SPERATOR).append(diastric);
		sb.append(SPERATOR).append(pulse);
		sb.append(SPERATOR).append(status);
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userNumber);
		dest.writeInt(year);
		dest.writeInt(month);
		dest.writeInt(dayofMonth);
		dest.writeInt(hourOfDay);
		dest.writeInt(minute);
		dest.writeInt(second);
		dest.writeInt(unit);
		dest.writeInt(systric);
		dest.writeInt(diastric);
		dest.writeInt(pulse);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<HEM7081ITData> CREATOR = new Creator<HEM7081ITData>() {

		@Override
		public HEM7081ITData[] newArray(int size) {

			return new HEM7081ITData[size];
		}

		@Override
		public HEM7081ITData createFromParcel(Parcel source) {
			HEM7081ITData data = new HEM7081ITData();
			data.userNumber = source.readInt();
			data.year = source.readInt();
			data.month = source.readInt();
			data.dayofMonth = source.readInt();
			data.hourOfDay = source.readInt();
			data.minute = source.readInt();
			data.second = source.readInt();
			data.unit = source.readInt();
			data.systric = source.readInt();
			data.diastric = source.readInt();
			data.pulse = source.readInt();
			data.status = source.readInt();
			return data;
		}
	};
}
