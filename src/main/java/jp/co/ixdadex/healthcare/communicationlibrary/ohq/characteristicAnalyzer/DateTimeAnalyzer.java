package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * DateTime-related structure analyzer
 *
 */
public class DateTimeAnalyzer {

	/**
	 * Year
	 */
	public int mYear;

	/**
	 * Month
	 */
	public int mMonth;

	/**
	 * Day
	 */
	public int mDay;

	/**
	 * Hours
	 */
	public int mHours;

	/**
	 * Minutes
	 */
	public int mMinutes;

	/**
	 * Seconds
	 */
	public int mSeconds;

	/**
	 * Constructor of the DateTimeAnalyzer class
	 */
	public DateTimeAnalyzer() {

		// -1 marks a field not yet decoded; every decoded value is 0 or more.
		mYear = -1;
		mMonth = -1;
		mDay = -1;
		mHours = -1;
		mMinutes = -1;
		mSeconds = -1;
	}


	/**
	 * Analyze DateTime structure
	 * @param data DateTime structure
	 * @return If succeeded in analyzing, an instance of the analyzed DateTime structure is returned, otherwise null is returned
	 */
	public static DateTimeAnalyzer analyze(byte[] data) {

		if (data == null) {
			return null;
		}

		// Exactly 7 bytes: a 2-byte little-endian year, then month, day, hours, minutes and
		// seconds as one byte each.
		if(data.length != 7){
			return null;
		}

		DateTimeAnalyzer results = new DateTimeAnalyzer();
		byte[] target;

		target = Arrays.copyOfRange(data, 0, 2);
		results.mYear = OHQStpUtilities.byteToUint16(target, OHQStpByteOrder.LITTLE_ENDIAN);

		// Unlike CurrentTimeAnalyzer, the month is kept as sent, with no shift to a zero-based
		// value.
		results.mMonth = OHQStpUtilities.byteToUint8(data[2]);

		results.mDay = OHQStpUtilities.byteToUint8(data[3]);

		results.mHours = OHQStpUtilities.byteToUint8(data[4]);

		results.mMinutes = OHQStpUtilities.byteToUint8(data[5]);

		results.mSeconds = OHQStpUtilities.byteToUint8(data[6]);

		return results;
	}
}
