package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * Glucose Measurement structure analyzer
 *
 */
public class GlucoseMeasurementAnalyzer {
	/**
	 * Flags
	 */
	public GlucoseMeasurementFlags mFlags;

	/**
	 * Sequence Number
	 */
	public int mSequenceNumber;

	/**
	 * TimeStamp
	 */
	public DateTimeAnalyzer mTimeStamp;

	/**
	 * Time Offset
	 */
	public int mTimeOffset;

	/**
	 * Glucose Concentration
	 */
	public OHQStpUtilities.OHQStpSFloat mGlucoseConcentration;

	/**
	 * Type
	 */
	public int mType;

	/**
	 * Sample Location
	 */
	public int mSampleLocation;

	/**
	 * Sensor Status Annunciation
	 */
	public GlucoseMeasurementSensorStatusAnnunciation mSensorStatusAnnunciation;


	/**
	 * Constructor of the GlucoseMeasurementAnalyzer class
	 */
	public GlucoseMeasurementAnalyzer() {

		mFlags = null;
		// -1 marks fields the packet did not carry; the decoded sequence number and nibbles are
		// never negative.
		mSequenceNumber = -1;
		mTimeStamp = null;
		mTimeOffset = -1;
		mType = -1;
		mSampleLocation = -1;
		mSensorStatusAnnunciation = null;
	}


	/**
	 * Analyze Glucose Measurement structure
	 * @param data Glucose Measurement structure
	 * @return If succeeded in analyzing, an instance of the analyzed Glucose Measurement structure is returned, otherwise null is returned
	 */
	public static GlucoseMeasurementAnalyzer analyze(byte[] data) {

		if (data == null) {
			return null;
		}

		GlucoseMeasurementAnalyzer results = new GlucoseMeasurementAnalyzer();

		//Flags
		if(data.length < 1){
			return null;
		}
		results.mFlags = new GlucoseMeasurementFlags(OHQStpUtilities.byteToUint8(data[0]));

		byte [] target = null;

		//Sequence Number
		if(data.length < 3){
			return null;
		}
		target = Arrays.copyOfRange(data, 1, 3);
		results.mSequenceNumber = OHQStpUtilities.byteToUint16(target, OHQStpByteOrder.LITTLE_ENDIAN);

		//TimeStamp
		int totalLen = 10;
		// The 7-byte timestamp at offsets 3 to 9 is mandatory, so a packet needs at least 10 bytes
		// before any optional field.
		if(data.length < totalLen){
			return null;
		}
		target = Arrays.copyOfRange(data, 3, totalLen);
		results.mTimeStamp = DateTimeAnalyzer.analyze(target);

		//Time Offset
		if(results.mFlags.mTimeOffsetPresentBit != 0){
			if(data.length < (totalLen + 2)){
				return null;
			}else{
				target = Arrays.copyOfRange(data, totalLen, totalLen + 2);
				// The time offset is signed (minutes may be negative), so it is read as int16 and
				// not as uint16.
				results.mTimeOffset =  OHQStpUtilities.byteToInt16(target, OHQStpByteOrder.LITTLE_ENDIAN);
				totalLen += 2;
			}
		}

		//Glucose Concentration
		if(results.mFlags.mGlucoseConcentrationTypeAndSampleLocationPresentBit != 0){
			if(data.length < (totalLen + 2)){
				return null;
			}else{
				target = Arrays.copyOfRange(data, totalLen, totalLen + 2);
				results.mGlucoseConcentration = OHQStpUtilities.byteToSFloat16(target, OHQStpByteOrder.LITTLE_ENDIAN);

				totalLen += 2;
				//Type (low nibble) and Sample Location (high nibble)
				if(data.length < totalLen + 1){
					return null;
				}else{
					results.mType = data[totalLen] & 0x0F;
					// Example: byte 0x52 gives type 2 and sample location 5.
					results.mSampleLocation = (data[totalLen] & 0xF0) >> 4;
					totalLen += 1;
				}
			}
		}

		//Sensor Status Annunciation
		if(results.mFlags.mSensorStatusAnnunciationPresentBit != 0){
			if(data.length < (totalLen + 2)){
				return null;
			}else{
				// This is the last field, so totalLen is not advanced after it.
				target = Arrays.copyOfRange(data, totalLen, totalLen + 2);
				results.mSensorStatusAnnunciation = new GlucoseMeasurementSensorStatusAnnunciation(OHQStpUtilities.byteToInt16(target, OHQStpByteOrder.LITTLE_ENDIAN));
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

		// The sequence number is read straight from bytes 1-2 without a full parse; -1 means the
		// data is too short.
		if (data != null && data.length >= (1 + 2)) {
			byte[] numData = Arrays.copyOfRange(data, 1, 1 + 2);
			return OHQStpUtilities.byteToUint16(numData, OHQStpByteOrder.LITTLE_ENDIAN);
		}
		else {
			return -1;
		}
	}
}
