/*
 * Splits the Glucose Measurement flags into five 0-or-1 ints for bits 0 to 4. Bits 5 and up are
 * dropped.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

/**
 * Flags byte of the Glucose Measurement characteristic.
 */
public class GlucoseMeasurementFlags {
	public final int mTimeOffsetPresentBit;
	public final int mGlucoseConcentrationTypeAndSampleLocationPresentBit;
	/** 0: kg/L, 1: mol/L */
	public final int mGlucoseConcentrationUnitsBit;
	public final int mSensorStatusAnnunciationPresentBit;
	public final int mContextInformationFollowsBit;

	/**
	 * For example, flags 0x05 gives time offset present 1 and concentration units 1 (mol/L), with
	 * all others 0.
	 */
	public GlucoseMeasurementFlags(int flags) {
		mTimeOffsetPresentBit = flags & 0x01;
		mGlucoseConcentrationTypeAndSampleLocationPresentBit = (flags >> 1) & 0x01;
		mGlucoseConcentrationUnitsBit = (flags >> 2) & 0x01;
		mSensorStatusAnnunciationPresentBit = (flags >> 3) & 0x01;
		mContextInformationFollowsBit = (flags >> 4) & 0x01;
	}
}
