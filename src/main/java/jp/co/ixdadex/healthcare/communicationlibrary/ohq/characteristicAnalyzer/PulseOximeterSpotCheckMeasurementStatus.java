/*
 * Keeps the raw 16-bit Measurement Status value and splits bits 5 to 15 into eleven 0-or-1 ints.
 * Bits 0 to 4 appear only in the raw field.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

/**
 * Measurement Status field (16 bits) of a PLX Spot-Check Measurement.
 */
public class PulseOximeterSpotCheckMeasurementStatus {
	/** The whole status field */
	public final int mMeasurementStatusData;
	public final int mMeasurementOngoingBit;
	public final int mEarlyEstimatedDataBit;
	public final int mValidatedDataBit;
	public final int mFullyQualifiedDataBit;
	public final int mDatafromMeasurementStorageBit;
	public final int mDataForDemonstrationBit;
	public final int mDataForTestingBit;
	public final int mCalibrationOngoingBit;
	public final int mMeasurementUnavailableBit;
	public final int mQuestionableMeasurementDetectedBit;
	public final int mInvalidMeasurementDetectedBit;

	/**
	 * Bits are read from bit 5 upward. For example, status 0x0180 gives validated data 1 (bit 7)
	 * and fully qualified data 1 (bit 8), with every other flag 0.
	 */
	public PulseOximeterSpotCheckMeasurementStatus(int status) {
		// The value is stored unshifted, so callers can still test bits that have no named field.
		mMeasurementStatusData = status;
		mMeasurementOngoingBit = (status >> 5) & 0x01;
		mEarlyEstimatedDataBit = (status >> 6) & 0x01;
		mValidatedDataBit = (status >> 7) & 0x01;
		mFullyQualifiedDataBit = (status >> 8) & 0x01;
		mDatafromMeasurementStorageBit = (status >> 9) & 0x01;
		mDataForDemonstrationBit = (status >> 10) & 0x01;
		mDataForTestingBit = (status >> 11) & 0x01;
		mCalibrationOngoingBit = (status >> 12) & 0x01;
		mMeasurementUnavailableBit = (status >> 13) & 0x01;
		mQuestionableMeasurementDetectedBit = (status >> 14) & 0x01;
		mInvalidMeasurementDetectedBit = (status >> 15) & 0x01;
	}
}
