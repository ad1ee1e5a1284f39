package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * Blood Pressure Feature characteristic analyzer (16-bit field, little endian).
 */
public class BloodPressureFeatureAnalyzer {

	/**
	 * Supported features, bit by bit
	 */
	public BloodPressureFeature mBloodPressureFeature;

	public static class BloodPressureFeature {
		public final int mBodyMovementDetectionSupportBit;
		public final int mCuffFitDetectionSupportBit;
		public final int mIrregularPulseDetectionSupportBit;
		public final int mPulseRateRangeDetectionSupportBit;
		public final int mMeasurementPositionDetectionSupportBit;
		public final int mMultipleBondSupportBit;

		public BloodPressureFeature(int value) {
			// Each field is 0 or 1. For 0x0025, body movement, irregular pulse and multiple bond
			// are 1 and the rest are 0.
			mBodyMovementDetectionSupportBit = value & 0x01;
			mCuffFitDetectionSupportBit = (value >> 1) & 0x01;
			mIrregularPulseDetectionSupportBit = (value >> 2) & 0x01;
			mPulseRateRangeDetectionSupportBit = (value >> 3) & 0x01;
			mMeasurementPositionDetectionSupportBit = (value >> 4) & 0x01;
			// Bits 6 to 15 are ignored.
			mMultipleBondSupportBit = (value >> 5) & 0x01;
		}
	}

	public BloodPressureFeatureAnalyzer() {
		mBloodPressureFeature = null;
	}

	/**
	 * @param data Blood Pressure Feature characteristic value
	 * @return the analyzed features, or null if the value is not two bytes
	 */
	public static BloodPressureFeatureAnalyzer analyze(byte[] data) {
		// The value must be exactly two bytes, the 16-bit little endian feature field.
		if (data == null || data.length != 2) {
			return null;
		}
		BloodPressureFeatureAnalyzer results = new BloodPressureFeatureAnalyzer();
		results.mBloodPressureFeature = new BloodPressureFeature(
				OHQStpUtilities.byteToUint16(data, OHQStpByteOrder.LITTLE_ENDIAN));
		return results;
	}
}
