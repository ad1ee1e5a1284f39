package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

/**
 * Measurement Status field of the Blood Pressure Measurement characteristic (low byte).
 */
public class BloodPressureMeasurementStatus {
	public final int mBodyMovementDetectionFlag;
	public final int mCuffFitDetectionFlag;
	public final int mIrregularPulseDetectionFlag;
	/** Two bits: 0 within range, 1 above, 2 below */
	public final int mPulseRangeDetectionFlags;
	public final int mMeasurementPositionDetectionFlag;

	public BloodPressureMeasurementStatus(int status) {
		mBodyMovementDetectionFlag = status & 0x01;
		mCuffFitDetectionFlag = (status >> 1) & 0x01;
		mIrregularPulseDetectionFlag = (status >> 2) & 0x01;
		// This field is two bits wide, so it holds 0 to 3. For example, status 0x10 gives 2, which
		// means below range.
		mPulseRangeDetectionFlags = (status >> 3) & 0x03;
		// This is bit 5, because bits 3 and 4 belong to the pulse range field.
		mMeasurementPositionDetectionFlag = (status >> 5) & 0x01;
	}
}
