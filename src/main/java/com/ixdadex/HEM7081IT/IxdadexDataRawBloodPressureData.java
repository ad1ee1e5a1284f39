/*
 * Holds one converted blood pressure reading as handed to the data callback. It carries systolic,
 * diastolic and pulse narrowed to short, the body-movement and irregular-pulse flags, and the
 * measurement time. It has only getters and setters, with no checks on the values it stores.
 */
package com.ixdadex.HEM7081IT;

/**
 * Readings as delivered to IIxdadexGetDataResultCallback; start_time is epoch milliseconds.
 */
public class IxdadexDataRawBloodPressureData {

	private short pulse;
	private short systolic;
	private short diastolic;
	private long start_time; 
	private boolean irregular;              //irregular   为不正常心跳
	private boolean movement;              //movement	为体动


	public short getPulse() {

		return pulse;
	}

	public void setPulse(short pulse) {

		this.pulse = pulse;
	}

	public boolean isMovement() {

		return movement;
	}

	public void setMovement(boolean movement) {

		this.movement = movement;
	}

	public short getSystolic() {

		return systolic;
	}

	public void setSystolic(short systolic) {

		this.systolic = systolic;
	}

	public short getDiastolic() {

		return diastolic;
	}

	public void setDiastolic(short diastolic) {

		this.diastolic = diastolic;
	}

	public long getStart_time() {

		return start_time;
	}

	public void setStart_time(long start_time) {

		this.start_time = start_time;
	}

	public boolean isIrregular() {

		return irregular;
	}

	public void setIrregular(boolean irregular) {

		this.irregular = irregular;
	}

}
