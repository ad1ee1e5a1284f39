package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * PLX Features characteristic analyzer: supported features (16 bits), then, when flagged, the
 * supported measurement status bits (16 bits) and device and sensor status bits (24 bits).
 */
public class PulseOximeterFeaturesAnalyzer {

	public SupportedFeatures mSupportedFlags;
	/** Supported measurement status bits, 0 when not given */
	public int mMeasurementStatusSupport;
	/** Supported device and sensor status bits, 0 when not given */
	public long mDeviceAndSensorStatusSupport;

	public static class SupportedFeatures {
		public final int mMeasurementStatusSupportBit;
		public final int mDeviceAndSensorStatusSupportBit;
		public final int mMeasurementStorageForSpotCheckMeasurementsBit;
		public final int mTimestampForSpotCheckMeasurementsBit;
		public final int mSpO2PRFastMetricSupportedBit;
		public final int mSpO2PRSlowMetricSupportedBit;
		public final int mPulseAmplitudeIndexFieldBit;
		public final int mMultipleBondsSupportedBit;

		public SupportedFeatures(int value) {
			mMeasurementStatusSupportBit = value & 0x01;
			mDeviceAndSensorStatusSupportBit = (value >> 1) & 0x01;
			mMeasurementStorageForSpotCheckMeasurementsBit = (value >> 2) & 0x01;
			mTimestampForSpotCheckMeasurementsBit = (value >> 3) & 0x01;
			mSpO2PRFastMetricSupportedBit = (value >> 4) & 0x01;
			mSpO2PRSlowMetricSupportedBit = (value >> 5) & 0x01;
			mPulseAmplitudeIndexFieldBit = (value >> 6) & 0x01;
			mMultipleBondsSupportedBit = (value >> 7) & 0x01;
		}
	}

	public PulseOximeterFeaturesAnalyzer() {
		mSupportedFlags = null;
		mMeasurementStatusSupport = 0;
		mDeviceAndSensorStatusSupport = 0;
	}

	/**
	 * @param data PLX Features characteristic value
	 * @return the analyzed features, or null if the value is shorter than its flags say
	 */
	public static PulseOximeterFeaturesAnalyzer analyze(byte[] data) {
		// Two bytes is the minimum length, because the supported features field is always present.
		if (data == null || data.length < 2) {
			return null;
		}
		PulseOximeterFeaturesAnalyzer results = new PulseOximeterFeaturesAnalyzer();
		// Only bits 0 to 7 of the 16-bit features value are decoded into fields.
		results.mSupportedFlags = new SupportedFeatures(
				OHQStpUtilities.byteToUint16(Arrays.copyOfRange(data, 0, 2), OHQStpByteOrder.LITTLE_ENDIAN));
		int offset = 2;
		// The optional fields follow in a fixed order, so offset advances only past fields that
		// are present. A flag without enough bytes behind it makes the whole result null.
		if (results.mSupportedFlags.mMeasurementStatusSupportBit == 1) {
			if (data.length < offset + 2) {
				return null;
			}
			results.mMeasurementStatusSupport = OHQStpUtilities.byteToUint16(
					Arrays.copyOfRange(data, offset, offset + 2), OHQStpByteOrder.LITTLE_ENDIAN);
			offset += 2;
		}
		if (results.mSupportedFlags.mDeviceAndSensorStatusSupportBit == 1) {
			if (data.length < offset + 3) {
				return null;
			}
			// The three status bytes go into a zeroed four-byte buffer so that the 32-bit reader
			// can be used. The top byte stays 0, so the value is below 2^24.
			byte[] status = new byte[4];
			System.arraycopy(data, offset, status, 0, 3);
			results.mDeviceAndSensorStatusSupport = OHQStpUtilities.byteToUint32(status, OHQStpByteOrder.LITTLE_ENDIAN);
		}
		return results;
	}
}
