/*
 * Decodes a Pulse Oximeter Spot-Check Measurement byte array into public fields. It reads a flags
 * byte, then SpO2 and pulse rate as little-endian SFLOAT16 values, then optional fields in a fixed
 * order, each one read only when its flag bit is 1. A running offset moves past each field that is
 * present. If the array is too short for any field that should be there, analyze returns null
 * instead of a partly filled object.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * Pulse Oximeter Spot-Check Measurement structure analyzer
 */
public class PulseOximeterSpotCheckMeasurementAnalyzer {

	/** Flags */
	public PulseOximeterSpotCheckMeasurementFlags mFlags;

	/** SpO2 */
	public OHQStpUtilities.OHQStpSFloat mSpO2;

	/** Pulse Rate */
	public OHQStpUtilities.OHQStpSFloat mPulseRate;

	/** Time Stamp */
	public DateTimeAnalyzer mTimeStamp;

	/** Measurement Status */
	public PulseOximeterSpotCheckMeasurementStatus mMeasurementStatus;

	/** Device and Sensor Status */
	public long mDeviceAndSensorStatus;

	/** Pulse Amplitude Index */
	public OHQStpUtilities.OHQStpSFloat mPulseAmplitudeIndex;


	/**
	 * Constructor of the PulseOximeterSpotCheckMeasurementAnalyzer class
	 */
	public PulseOximeterSpotCheckMeasurementAnalyzer() {

		mFlags = null;
		mSpO2 = null;
		mPulseRate = null;
		mTimeStamp = null;
		mMeasurementStatus = null;
		// This field is a primitive, so when it is absent it reads as 0, the same as a real zero
		// status; callers must check mFlags.mDeviceAndSensorStatusBit to tell the two apart.
		mDeviceAndSensorStatus = 0;
		mPulseAmplitudeIndex = null;
	}


	/**
	 * Analyze Pulse Oximeter Spot-Check Measurement structure
	 * @param data Pulse Oximeter Spot-Check Measurement structure
	 * @return If succeeded in analyzing, an instance of the analyzed Pulse
	 *         Oximeter Spot-Check Measurement structure is returned, otherwise
	 *         null is returned
	 */
	public static PulseOximeterSpotCheckMeasurementAnalyzer analyze(byte[] data) {

		if (data == null) {
			return null;
		}

		PulseOximeterSpotCheckMeasurementAnalyzer results;

		results = new PulseOximeterSpotCheckMeasurementAnalyzer();

		if (data.length < 1) {
			return null;
		}
		int flags = OHQStpUtilities.byteToUint8(data[0]);
		results.mFlags = new PulseOximeterSpotCheckMeasurementFlags(flags);

		byte[] target = null;

		if (data.length < 3) {
			return null;
		}
		target = Arrays.copyOfRange(data, 1, 1 + 2);
		results.mSpO2 = OHQStpUtilities.byteToSFloat16(target, OHQStpByteOrder.LITTLE_ENDIAN);

		if (data.length < 5) {
			return null;
		}
		target = Arrays.copyOfRange(data, 3, 3 + 2);
		results.mPulseRate = OHQStpUtilities.byteToSFloat16(target, OHQStpByteOrder.LITTLE_ENDIAN);

		// The fixed part takes bytes 0–4. For example, with the time stamp and status bits set,
		// the time stamp sits at 5–11, the status at 12–13, and 14 bytes are needed.
		int offsetIndex = 5;

		// The optional blocks must stay in this order because each one starts at the offset the
		// previous block left behind.
		if (results.mFlags.mTimeStampBit == 1) {
			if (data.length < (offsetIndex + 7)) {
				return null;
			}
			target = Arrays
					.copyOfRange(data, offsetIndex, offsetIndex + 7);
			offsetIndex += 7;

			results.mTimeStamp = DateTimeAnalyzer.analyze(target);
		}

		if (results.mFlags.mMeasurementStatusBit == 1) {
			if (data.length < (offsetIndex + 2)) {
				return null;
			}
			target = Arrays.copyOfRange(data, offsetIndex, offsetIndex
					+ 2);
			offsetIndex += 2;

			int status = OHQStpUtilities.byteToUint16(target, OHQStpByteOrder.LITTLE_ENDIAN);
			results.mMeasurementStatus = new PulseOximeterSpotCheckMeasurementStatus(status);
		}

		if (results.mFlags.mDeviceAndSensorStatusBit == 1) {
			if (data.length < (offsetIndex + 3)) {
				return null;
			}
			// 24-bit field padded to 32 bits
			byte[] devStatusBytes = new byte[4];
			// Three bytes go into the low end of a zero-topped little-endian buffer, giving
			// 0..0xFFFFFF; for example, 01 02 03 decodes to 0x030201.
			System.arraycopy(data, offsetIndex, devStatusBytes, 0, 3);
			devStatusBytes[3] = 0;
			results.mDeviceAndSensorStatus = OHQStpUtilities.byteToUint32(devStatusBytes,
					OHQStpByteOrder.LITTLE_ENDIAN);
			offsetIndex += 3;
		}

		if (results.mFlags.mPulseAmplitudeIndexBit == 1) {
			if (data.length < (offsetIndex + 2)) {
				return null;
			}
			target = Arrays.copyOfRange(data, offsetIndex, offsetIndex
					+ 2);

			// The offset is not advanced after this last field, so any trailing bytes are ignored.
			results.mPulseAmplitudeIndex = OHQStpUtilities.byteToSFloat16(target, OHQStpByteOrder.LITTLE_ENDIAN);
		}

		return results;
	}
}
