package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * Glucose Feature structure analyzer
 *
 */
public class GlucoseFeatureAnalyzer {

	/**
	 * Low Battery Detection During Measurement supported bit
	 */
	public int mLowBatteryDetectionDuringMeasurementSupportedBit;

	/**
	 * Sensor Malfunction Detection supported bit
	 */
	public int mSensorMalfunctionDetectionSupportedBit;

	/**
	 * Sensor Sample Size supported bit
	 */
	public int mSensorSampleSizeSupportedBit;

	/**
	 * Sensor Strip Insertion Error Detection supported bit
	 */
	public int mSensorStripInsertionErrorDetectionSupportedBit;

	/**
	 * Sensor Strip Type Error Detection supported bit
	 */
	public int mSensorStripTypeErrorDetectionSupportedBit;

	/**
	 * Sensor Result High-Low Detection supported bit
	 */
	public int mSensorResultHighLowDetectionSupportedBit;

	/**
	 * Sensor Temperature High-Low Detection supported bit
	 */
	public int mSensorTemperatureHighLowDetectionSupportedBit;

	/**
	 * Sensor Read Interrupt Detection supported bit
	 */
	public int mSensorReadInterruptDetectionSupportedBit;

	/**
	 * General Device Fault supported bit
	 */
	public int mGeneralDeviceFaultSupportedBit;

	/**
	 * Time Fault supported bit
	 */
	public int mTimeFaultSupportedBit;

	/**
	 * Multiple Bond supported bit
	 */
	public int mMultipleBondSupportedBit;

	/**
	 * Constructor of the GlucoseFeatureAnalyzer class
	 */
	public GlucoseFeatureAnalyzer() {

		// -1 means not analyzed; after analyze every bit field holds 0 or 1.
		mLowBatteryDetectionDuringMeasurementSupportedBit = -1;
		mSensorMalfunctionDetectionSupportedBit = -1;
		mSensorSampleSizeSupportedBit = -1;
		mSensorStripInsertionErrorDetectionSupportedBit = -1;
		mSensorStripTypeErrorDetectionSupportedBit = -1;
		mSensorResultHighLowDetectionSupportedBit = -1;
		mSensorTemperatureHighLowDetectionSupportedBit = -1;
		mSensorReadInterruptDetectionSupportedBit = -1;
		mGeneralDeviceFaultSupportedBit = -1;
		mTimeFaultSupportedBit = -1;
		mMultipleBondSupportedBit = -1;
	}


	/**
	 * Analyze Glucose Feature structure
	 * @param data Glucose Feature structure
	 * @return If succeeded in analyzing, an instance of the analyzed Glucose Feature structure is returned, otherwise null is returned
	 */
	public static GlucoseFeatureAnalyzer analyze(byte[] data) {

		if (data == null) {
			return null;
		}

		// The feature value must be exactly 2 bytes, since it is read as one 16-bit little-endian
		// word.
		if(data.length != 2){
			return null;
		}

		GlucoseFeatureAnalyzer results = new GlucoseFeatureAnalyzer();

		// Bit n of this word sets the nth field below, e.g. 0x0401 sets the low-battery bit (bit
		// 0) and the multiple-bond bit (bit 10).
		int longData = OHQStpUtilities.byteToUint16(data, OHQStpByteOrder.LITTLE_ENDIAN);

		results.mLowBatteryDetectionDuringMeasurementSupportedBit =
				(longData) & 0x01;

		results.mSensorMalfunctionDetectionSupportedBit =
				(longData >> 1) & 0x01;

		results.mSensorSampleSizeSupportedBit =
				(longData >> 2) & 0x01;

		results.mSensorStripInsertionErrorDetectionSupportedBit =
				(longData >> 3) & 0x01;

		results.mSensorStripTypeErrorDetectionSupportedBit =
				(longData >> 4) & 0x01;

		results.mSensorResultHighLowDetectionSupportedBit =
				(longData >> 5) & 0x01;

		results.mSensorTemperatureHighLowDetectionSupportedBit =
				(longData >> 6) & 0x01;

		results.mSensorReadInterruptDetectionSupportedBit =
				(longData >> 7) & 0x01;

		results.mGeneralDeviceFaultSupportedBit =
				(longData >> 8) & 0x01;

		results.mTimeFaultSupportedBit =
				(longData >> 9) & 0x01;

		// Bits 11 to 15 are not decoded.
		results.mMultipleBondSupportedBit =
				(longData >> 10) & 0x01;

		return results;
	}
}
