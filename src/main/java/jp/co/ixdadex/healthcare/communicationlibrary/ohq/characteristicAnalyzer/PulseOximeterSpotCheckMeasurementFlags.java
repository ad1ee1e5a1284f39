/*
 * Splits the PLX Spot-Check Measurement flags into five 0-or-1 ints for bits 0 to 4. Higher bits
 * are ignored.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

/**
 * Flags byte of the PLX Spot-Check Measurement characteristic.
 */
public class PulseOximeterSpotCheckMeasurementFlags {
	public final int mTimeStampBit;
	public final int mMeasurementStatusBit;
	public final int mDeviceAndSensorStatusBit;
	public final int mPulseAmplitudeIndexBit;
	public final int mDeviceClockIsNotSetBit;

	/**
	 * For example, flags 0x03 marks the time stamp and measurement status as present, and the
	 * other three fields are 0.
	 */
	public PulseOximeterSpotCheckMeasurementFlags(int flags) {
		mTimeStampBit = flags & 0x01;
		mMeasurementStatusBit = (flags >> 1) & 0x01;
		mDeviceAndSensorStatusBit = (flags >> 2) & 0x01;
		mPulseAmplitudeIndexBit = (flags >> 3) & 0x01;
		mDeviceClockIsNotSetBit = (flags >> 4) & 0x01;
	}
}
