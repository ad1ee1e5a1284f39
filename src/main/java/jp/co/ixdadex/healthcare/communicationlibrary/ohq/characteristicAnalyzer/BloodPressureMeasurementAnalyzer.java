package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * Blood Pressure Measurement structure analyzer
 *
 */
public class BloodPressureMeasurementAnalyzer {
	/**
	 * Flags
	 */
	public BloodPressureMeasurementFlags mFlags;

	/**
	 * Systolic
	 */
	public OHQStpUtilities.OHQStpSFloat mSystolic;

	/**
	 * Diastolic
	 */
	public OHQStpUtilities.OHQStpSFloat mDiastolic;

	/**
	 * Mean Arterial Pressure
	 */
	public OHQStpUtilities.OHQStpSFloat mMeanArterialPressure;

	/**
	 * TimeStamp
	 */
	public DateTimeAnalyzer mTimeStamp;

	/**
	 * Pulse Rate
	 */
	public OHQStpUtilities.OHQStpSFloat mPulseRate;

	/**
	 * User ID
	 */
	public int mUserID;

	/**
	 * Measurement Status
	 */
	public BloodPressureMeasurementStatus mMeasurementStatus;


	/**
	 * Constructor of the BloodPressureMeasurementAnalyzer class
	 */
	public BloodPressureMeasurementAnalyzer() {

		mFlags = null;
		mSystolic = null;
		mDiastolic = null;
		mMeanArterialPressure = null;
		mTimeStamp = null;
		mPulseRate = null;
		// -1 marks a missing User ID; a decoded ID is 0 to 255, so it never collides.
		mUserID = -1;
		mMeasurementStatus = null;
	}


	/**
	 * Analyze Blood Pressure Measurement structure
	 * @param data Blood Pressure Measurement structure
	 * @return If succeeded in analyzing, an instance of the analyzed Blood Pressure Measurement structure is returned, otherwise null is returned
	 */
	public static BloodPressureMeasurementAnalyzer analyze(byte[] data) {

		if (data == null) {
			return null;
		}

		BloodPressureMeasurementAnalyzer results = new BloodPressureMeasurementAnalyzer();

		// Flags
		if(data.length < 1){
			return null;
		}
		// Each optional field below is read only when its flag is 1; any other flag value skips it
		// and leaves the default.
		results.mFlags = new BloodPressureMeasurementFlags(OHQStpUtilities.byteToUint8(data[0]));

		byte [] target = null;

		// Systolic
		if(data.length < 3){
			return null;
		}
		// Fixed layout: flags at 0, systolic at 1-2, diastolic at 3-4, mean arterial pressure at
		// 5-6, so a valid packet has at least 7 bytes.
		target = Arrays.copyOfRange(data, 1, 3);
		results.mSystolic = OHQStpUtilities.byteToSFloat16(target, OHQStpByteOrder.LITTLE_ENDIAN);


		// Diastolic
		if(data.length < 5){
			return null;
		}
		target = Arrays.copyOfRange(data, 3, 5);
		results.mDiastolic = OHQStpUtilities.byteToSFloat16(target, OHQStpByteOrder.LITTLE_ENDIAN);


		// Mean Arterial Pressure
		if(data.length < 7){
			return null;
		}
		target = Arrays.copyOfRange(data, 5, 7);
		results.mMeanArterialPressure = OHQStpUtilities.byteToSFloat16(target, OHQStpByteOrder.LITTLE_ENDIAN);

		// Optional fields follow in a fixed order and each one shifts the rest, so the order of
		// the blocks below must match the packet order.
		int offsetIndex = 7;

		// TimeStamp
		if(results.mFlags.mTimeStampFlag == 1){
			if(data.length < offsetIndex + 7){
				return null;
			}
			target = Arrays.copyOfRange(data, offsetIndex, offsetIndex + 7);
			offsetIndex += 7;

			// A timestamp slice of exactly 7 bytes is parsed here; if DateTimeAnalyzer rejects it,
			// mTimeStamp is null while parsing goes on.
			results.mTimeStamp = DateTimeAnalyzer.analyze(target);
		}

		// Pulse Rate
		if(results.mFlags.mPulseRateFlag == 1){
			if(data.length < offsetIndex + 2){
				return null;
			}
			target = Arrays.copyOfRange(data, offsetIndex, offsetIndex + 2);
			offsetIndex += 2;

			results.mPulseRate = OHQStpUtilities.byteToSFloat16(target, OHQStpByteOrder.LITTLE_ENDIAN);
		}

		// User ID
		if(results.mFlags.mUserIDFlag == 1){
			if(data.length < offsetIndex + 1){
				return null;
			}
			results.mUserID = OHQStpUtilities.byteToUint8(data[offsetIndex]);
			offsetIndex += 1;
		}

		// Measurement Status (two bytes present, only the first one is decoded)
		if(results.mFlags.mMeasurementStatusFlag == 1){
			// Both status bytes must be present even though only the low byte is decoded;
			// offsetIndex is not advanced because this is the last field.
			if(data.length < offsetIndex + 2){
				return null;
			}
			int status = OHQStpUtilities.byteToUint8(data[offsetIndex]);
			results.mMeasurementStatus = new BloodPressureMeasurementStatus(status);
		}

		return results;
	}
}
