package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

/**
 *GlucoseMeasurementSensorStatusAnnunciation structure analyzer
 */
public class GlucoseMeasurementSensorStatusAnnunciation {

	/** status */
	public int mStatus;

	/** device battery low at time of measurement bit */
	public int mDeviceBatteryLowAtTimeOfMeasurement;

	/** sensor malfunction or faulting at time of measurement bit */
	public int mSensorMalfunctionOrFaultingAtTimeOfMeasurement;

	/** sample size for blood or control solution insufficient at time of measurement bit */
	public int mSampleSizeForBloodOrControlSolutionInsufficientAtTimeOfMeasurement;

	/** strip insertion error bit */
	public int mStripInsertionError;

	/** strip type incorrect for device bit */
	public int mStripTypeIncorrectForDevice;

	/** sensor result higher than the device can process bit */
	public int mSensorResultHigherThanTheDeviceCanProcess;

	/** sensor result lower than the device can process bit */
	public int mSensorResultLowerThanTheDeviceCanProcess;

	/** sensor temperature too high for valid test result at time of measurement bit */
	public int mSensorTemperatureTooHighForValidTestResultAtTimeOfMeasurement;

	/** sensor temperature too low for valid test result at time of measurement bit */
	public int mSensorTemperatureTooLowForValidTestResultAtTimeOfMeasurement;

	/** sensor read interrupted because strip was pulled too soon at time of measurement bit */
	public int mSensorReadInterruptedBecauseStripWasPulledTooSoonAtTimeOfMeasurement;

	/** general device fault has occurred in the sensor bit */
	public int mGeneralDeviceFaultHaOccurredInTheSensor;

	/** time fault has occurred in the sensor and time may by inaccurate bit */
	public int mTimeFaultHasOccurredInTheSensorAndTimeMayByInaccurate;
	
	
	/**
	 * constructor 
	 * @param status status
	 */
	public GlucoseMeasurementSensorStatusAnnunciation(int status) {
		
		// Only the low 16 bits are kept, so a negative int16 from the caller, e.g. -1, is stored
		// as 0xFFFF.
		mStatus = status & 0xFFFF;
		
		// Bit n of status sets the nth flag below, each 0 or 1; bits 12 to 15 are not decoded.
		mDeviceBatteryLowAtTimeOfMeasurement =
		(status) & 0x01;
		
		mSensorMalfunctionOrFaultingAtTimeOfMeasurement =
		(status >> 1) & 0x01;
		
		mSampleSizeForBloodOrControlSolutionInsufficientAtTimeOfMeasurement =
		(status >> 2) & 0x01;
		
		mStripInsertionError =
		(status >> 3) & 0x01;
		
		mStripTypeIncorrectForDevice =
		(status >> 4) & 0x01;
		
		mSensorResultHigherThanTheDeviceCanProcess =
		(status >> 5) & 0x01;
		
		mSensorResultLowerThanTheDeviceCanProcess =
		(status >> 6) & 0x01;
		
		mSensorTemperatureTooHighForValidTestResultAtTimeOfMeasurement =
		(status >> 7) & 0x01;
		
		mSensorTemperatureTooLowForValidTestResultAtTimeOfMeasurement =
		(status >> 8) & 0x01;
		
		mSensorReadInterruptedBecauseStripWasPulledTooSoonAtTimeOfMeasurement =
		(status >> 9) & 0x01;
		
		mGeneralDeviceFaultHaOccurredInTheSensor =
		(status >> 10) & 0x01;
				
		// The shifts read the original status value, so a sign-extended negative value still gives
		// the correct low 12 bits.
		mTimeFaultHasOccurredInTheSensorAndTimeMayByInaccurate =
		(status >> 11) & 0x01;		
		
	}
	
}
