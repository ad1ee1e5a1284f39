/*
 * Packs the current local time into ten bytes: year low byte first, one-based month, day, hour,
 * minute, second, weekday, then two zero bytes.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.characteristicAnalyzer;

import android.text.format.Time;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.DebugLog;

public class CharacteristicCurrentTime {

	/**
	 * 時間情報取得し、フォーマットに従う。
	 * @return byte配列が返り値、OHQ向けの時間フォーマットです。
	 */
	public static byte[] getCurrentTime()
	{
		Time time = new Time();
		time.setToNow();
		byte[] tData = new byte[10];
		// The year 2024 splits into 232 here and 7 in byte one.
		tData[0] = (byte) (time.year % 256);
		tData[1] = (byte) (time.year / 256);
		tData[2] = (byte) (time.month + 1);
		tData[3] = (byte) time.monthDay;
		tData[4] = (byte) time.hour;
		tData[5] = (byte) time.minute;
		tData[6] = (byte) time.second;
		tData[7] = (byte) time.weekDay;
		// Time.weekDay gives Sunday as 0, so it is stored as 7 instead.
		if( tData[7] == 0 ){ 
			tData[7] = 0x07;
		}
		tData[8] = (byte) 0x00;// 1/256 second
		tData[9] = (byte) 0x00;// adjust reason
		DebugLog.d("CharacteristicCurrentTime", "getTimeData",
                (long) (tData[0] & 255) + (long) (tData[1] & 255) * 256L, "/", tData[2], "/", tData[3], " ",
                tData[4], ":", tData[5], ":", tData[6], " ", tData[7]);
		return tData;
	}
}
