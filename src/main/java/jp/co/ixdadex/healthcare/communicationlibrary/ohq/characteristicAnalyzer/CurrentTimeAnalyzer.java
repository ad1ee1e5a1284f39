package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import android.text.format.Time;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OHQStpUtilities.OHQStpByteOrder;

/**
 * Reads and writes the 10-byte Current Time value, mapping it to and from
 * android.text.format.Time.
 */
public class CurrentTimeAnalyzer {

	/**
	 * The date contained in the Current Time values.
	 */
	public Time mTime;


	/**
	 * Constructor of the CurrentTimeAnalyzer class
	 */
	public CurrentTimeAnalyzer() {
		mTime = null;
	}

	/**
	 * Generates CurrentTimeAnalyzer
	 * @param data The Current Time characteristic  value
	 * @return If succeeded in analyzing, an instance of the CurrentTimeAnalyzer is returned, otherwise null is returned
	 */
	public static CurrentTimeAnalyzer analyze(byte[] data) {

		if (data == null) {
			return null;
		}

		// Only an exact 10-byte value is accepted; bytes 8 and 9 are not decoded.
		if(data.length != 10){
			return null;
		}

		CurrentTimeAnalyzer results = new CurrentTimeAnalyzer();
		results.mTime = new Time();
		byte[] target;

		target = Arrays.copyOfRange(data, 0, 2);
		results.mTime.year = OHQStpUtilities.byteToUint16(target, OHQStpByteOrder.LITTLE_ENDIAN);

		// The characteristic counts months from 1 and Time counts from 0, so January (1) becomes
		// 0.
		results.mTime.month = (OHQStpUtilities.byteToUint8(data[2]) - 1);

		results.mTime.monthDay = OHQStpUtilities.byteToUint8(data[3]);

		results.mTime.hour = OHQStpUtilities.byteToUint8(data[4]);

		results.mTime.minute = OHQStpUtilities.byteToUint8(data[5]);

		results.mTime.second = OHQStpUtilities.byteToUint8(data[6]);

		// Sunday is 7 in the characteristic and 0 in Time
		results.mTime.weekDay = OHQStpUtilities.byteToUint8(data[7]);
		if(results.mTime.weekDay == 7){
			results.mTime.weekDay = 0;
		}

		return results;
	}

	/**
	 * Gets current time data.
	 * @param time Parameter to get current time data
	 * @return Current time data.
	 */
	public static byte[] getTimeData(Time time){

		if(time==null){
			return null;
		}

		byte[] timeData = new byte[10];

		// year
		timeData[0] = (byte)(time.year % 256);
		// Little-endian year, e.g. 2024 gives 0xE8 at index 0 and 0x07 at index 1.
		timeData[1] = (byte)(time.year / 256);

		// month
		timeData[2] = (byte)(time.month + 1);

		// month_day
		timeData[3] = (byte)time.monthDay;

		// hour
		timeData[4] = (byte)time.hour;

		// minute
		timeData[5] = (byte)time.minute;

		// second
		timeData[6] = (byte)time.second;

		// week_day
		timeData[7] = (byte)time.weekDay;
		// Sunday is 0 in Time but 7 in the characteristic; the other weekdays already share 1 to
		// 6.
		if(timeData[7] == 0){
			timeData[7] = (byte)7;
		}

		// remaining bytes cleared
		timeData[8] = 0;

		timeData[9] = 0;

		return timeData;
	}

}
