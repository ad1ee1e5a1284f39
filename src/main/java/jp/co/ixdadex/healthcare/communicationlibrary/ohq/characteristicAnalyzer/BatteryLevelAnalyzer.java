package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;

/**
 * Battery Level characteristic analyzer (one byte, percent).
 */
public class BatteryLevelAnalyzer {
	/**
	 * Battery level in percent (0..100), -1 until analyzed
	 */
	public int mBatteryLevel;

	public BatteryLevelAnalyzer() {
		// -1 means not analyzed, because 0 is a valid level.
		mBatteryLevel = -1;
	}

	/**
	 * @param data Battery Level characteristic value
	 * @return the analyzed level, or null if the value is not one byte or above 100
	 */
	public static BatteryLevelAnalyzer analyze(byte[] data) {
		// The value must be exactly one byte; longer values are rejected, not truncated.
		if (data == null || data.length != 1) {
			return null;
		}
		int level = OHQStpUtilities.byteToUint8(data[0]);
		// Values 101 to 255 are rejected, so mBatteryLevel always lies in 0 to 100.
		if (level > 100) {
			return null;
		}
		BatteryLevelAnalyzer results = new BatteryLevelAnalyzer();
		results.mBatteryLevel = level;
		return results;
	}
}
