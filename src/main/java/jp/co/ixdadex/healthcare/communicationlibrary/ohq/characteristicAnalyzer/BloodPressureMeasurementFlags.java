/*
 * Splits the Blood Pressure Measurement flags into five 0-or-1 ints, reading bits 0 to 4 and
 * ignoring higher bits.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

/**
 * Flags byte of the Blood Pressure Measurement characteristic.
 */
public class BloodPressureMeasurementFlags {
	/** 0: mmHg, 1: kPa */
	public final int mBloodPressureUnitsFlag;
	public final int mTimeStampFlag;
	public final int mPulseRateFlag;
	public final int mUserIDFlag;
	public final int mMeasurementStatusFlag;

	/**
	 * For example, flags 0x16 gives time stamp 1, pulse rate 1 and measurement status 1, with
	 * units and user ID 0.
	 */
	public BloodPressureMeasurementFlags(int flags) {
		mBloodPressureUnitsFlag = flags & 0x01;
		mTimeStampFlag = (flags >> 1) & 0x01;
		mPulseRateFlag = (flags >> 2) & 0x01;
		mUserIDFlag = (flags >> 3) & 0x01;
		mMeasurementStatusFlag = (flags >> 4) & 0x01;
	}
}
