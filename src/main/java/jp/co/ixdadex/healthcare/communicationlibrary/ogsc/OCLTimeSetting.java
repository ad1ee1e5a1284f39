/*
 * Serializable holder for a time-setting value and a flag saying whether it was set. A new
 * instance starts with the current time and the flag false, and the plain setters change either
 * value independently.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import java.io.Serializable;
import java.util.Calendar;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

// 時刻設定の情報を保持するクラス.


@SuppressWarnings("serial")
public class OCLTimeSetting implements Serializable {
	public Calendar setTime;				/* 設定値 */
	public boolean isSetting;				/* 設定されたかどうか */
	
	/**
	 * コンストラクタ
	 */
	public OCLTimeSetting() {
		setTime = Calendar.getInstance();
		isSetting = false;
	}
	
	/**
	 * 設定されたかどうかを返却
	 *
	 * @return 設定されている場合はtrue
	 */
	public boolean getIsSetting() {
		// Reading the flag also writes it to the debug log; no other accessor logs.
		DebugLog.i("[OGSC]", "OCLTimeSetting", DebugLog.eLogKind.SE, isSetting);
		return isSetting;
	}
	
	/**
	 * 設定された時刻値を返却
	 *
	 * @return 設定された時刻値
	 */
	public Calendar getSetTime() {
		return setTime;
	}
	
	/**
	 * 設定されたかどうかをセット
	 *
	 * @param isSetting bool値をセット
	 */
	public void setIsSetting(boolean isSetting) {
		this.isSetting = isSetting;
	}
	
	/**
	 * 設定する時刻値をセット
	 *
	 * @param setTime 設定する時刻値をセット
	 */
	public void setSetTime(Calendar setTime) {
		this.setTime = setTime;
	}
}
