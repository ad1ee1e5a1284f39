/*
 * Splits the Glucose Measurement Context flags byte into eight 0-or-1 ints, one for each bit from
 * 0 to 7. Higher bits of the int are ignored.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

/**
 * Flags byte of the Glucose Measurement Context characteristic.
 */
public class GlucoseMeasurementContextFlags {
	public final int mCarbohydrateIdFieldAndCarbohydratePresentBit;
	public final int mMealPresentBit;
	public final int mTesterHealthPresentBit;
	public final int mExerciseDurationFieldAndExerciseIntensityPresentBit;
	public final int mMedicationIdFieldAndMedicationPresentBit;
	/** 0: kilograms, 1: liters */
	public final int mMedicationValueUnitsBit;
	public final int mHbA1cPresentBit;
	public final int mExtendedFlagsPresentBit;

	/**
	 * Each field is (flags >> n) & 1. For example, 0xC1 sets carbohydrate, HbA1c and extended
	 * flags to 1, and the other five to 0.
	 */
	public GlucoseMeasurementContextFlags(int flags) {
		mCarbohydrateIdFieldAndCarbohydratePresentBit = flags & 0x01;
		mMealPresentBit = (flags >> 1) & 0x01;
		mTesterHealthPresentBit = (flags >> 2) & 0x01;
		mExerciseDurationFieldAndExerciseIntensityPresentBit = (flags >> 3) & 0x01;
		mMedicationIdFieldAndMedicationPresentBit = (flags >> 4) & 0x01;
		mMedicationValueUnitsBit = (flags >> 5) & 0x01;
		mHbA1cPresentBit = (flags >> 6) & 0x01;
		mExtendedFlagsPresentBit = (flags >> 7) & 0x01;
	}
}
