package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * Glucose Measurement Context structure analyzer
 *
 */
public class GlucoseMeasurementContextAnalyzer {
	/**
	 * Flags
	 */
	public GlucoseMeasurementContextFlags mFlags;

	/**
	 * Sequence Number
	 */
	public int mSequenceNumber;

	/**
	 * Meal
	 */
	public int mMeal;


	/**
	 * Constructor of the GlucoseMeasurementContextAnalyzer class
	 */
	public GlucoseMeasurementContextAnalyzer() {

		mFlags = null;
		mSequenceNumber = -1;
		mMeal = -1;
	}


	/**
	 * Analyze Glucose Measurement Context structure
	 * @param data Glucose Measurement Context structure
	 * @return If succeeded in analyzing, an instance of the analyzed Glucose Measurement Context structure is returned, otherwise null is returned
	 */
	public static GlucoseMeasurementContextAnalyzer analyze(byte[] data) {

		if (data == null) {
			return null;
		}

		GlucoseMeasurementContextAnalyzer results = new GlucoseMeasurementContextAnalyzer();

		//Flags
		if(data.length < 1){
			return null;
		}
		// Optional fields follow in flag order after the 3 fixed bytes; each skipped field still
		// has to advance the offset for the next one.
		results.mFlags = new GlucoseMeasurementContextFlags(OHQStpUtilities.byteToUint8(data[0]));

		byte [] target = null;

		//Sequence Number
		if(data.length < 3){
			return null;
		}
		target = Arrays.copyOfRange(data, 1, 3);
		results.mSequenceNumber = OHQStpUtilities.byteToUint16(target, OHQStpByteOrder.LITTLE_ENDIAN);

		int offsetIndex = 3;

		//Extended Flags
		if(results.mFlags.mExtendedFlagsPresentBit != 0){
			// Extended flags, carbohydrate, tester-health, exercise, medication and HbA1c are only
			// checked for length and skipped; just Meal is decoded.
			offsetIndex += 1;
			// The offset is moved first and then checked, so a length equal to the new offset
			// means the field fits exactly.
			if(data.length < offsetIndex){
				return null;
			}
		}

		//Carbohydrate ID field and Carbohydrate
		if(results.mFlags.mCarbohydrateIdFieldAndCarbohydratePresentBit != 0){
			//Carbohydrate ID field
			offsetIndex += 1;
			if(data.length < offsetIndex){
				return null;
			}

			//Carbohydrate
			offsetIndex += 2;
			if(data.length < offsetIndex){
				return null;
			}
		}

		//Meal
		if(results.mFlags.mMealPresentBit != 0){
			if(data.length < (offsetIndex + 1)){
				return null;
			}else{
				// Meal is read as a signed byte, so values of 0x80 and above come out negative.
				results.mMeal = OHQStpUtilities.byteToInt8(data[offsetIndex]);
				offsetIndex += 1;
			}
		}

		//Tester-Health
		if(results.mFlags.mTesterHealthPresentBit != 0){
			if(data.length < (offsetIndex + 1)){
				return null;
			}else{
				offsetIndex += 1;
			}
		}

		//Exercise Duration field and Exercise Intensity
		if(results.mFlags.mExerciseDurationFieldAndExerciseIntensityPresentBit != 0){

			//ExerciseDuration
			offsetIndex += 2;
			if(data.length < offsetIndex){
				return null;
			}

			//ExerciseIntensity
			offsetIndex += 1;
			if(data.length < offsetIndex){
				return null;
			}
		}

		//Medication ID field and Medication
		if(results.mFlags.mMedicationIdFieldAndMedicationPresentBit != 0){
			//Medication ID field
			offsetIndex += 1;
			if(data.length < offsetIndex){
				return null;
			}

			//Medication
			offsetIndex += 2;
			if(data.length < offsetIndex){
				return null;
			}
		}

		//HbA1c
		if(results.mFlags.mHbA1cPresentBit != 0){
			offsetIndex += 2;
			if(data.length < offsetIndex){
				return null;
			}
		}

		return results;
	}

	/**
	 * Gets sequence number.
	 * @param data Data to get sequence number
	 * @return Sequence number
	 */
	public static int getSequenceNumber(byte[] data) {

		// -1 means there are not enough bytes for the sequence number at offsets 1-2.
		if (data != null && data.length >= (1 + 2)) {
			byte[] numData = Arrays.copyOfRange(data, 1, 1 + 2);
			return OHQStpUtilities.byteToUint16(numData, OHQStpByteOrder.LITTLE_ENDIAN);
		}
		else {
			return -1;
		}
	}
}
