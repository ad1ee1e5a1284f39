/*
 * Mutable holder for one BLE connection attempt: its parameters, timing records, per-device
 * sessions and error status, all stored as public fields with no behaviour of their own. Field
 * initializers create every nested object. The only values that start as null are extras,
 * savedState, currentDevice, timing.calendar, params.context and errorState.errorInfo.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.session;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import jp.co.ixdadex.healthcare.communicationlibrary.ble.constant.BLESettingKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ErrorInfo;

/**
 * コネクションタイミングの時間計測情報クラス
 */
public class BleConnectionSession {

	// クラスのタグ
	public static final String SOURCE_TAG = "f";
	//CHECKSTYLE:OFF
	public Bundle extras = null;
	public Bundle savedState = null;
	public long startTimeMs = 0;
	public int retryCount = 0;
	//CHECKSTYLE:ON

	/**
	 * コネクションパラメータ
	 */
	public static class ConnectionParams {
		/**
		 * These strings default to "" rather than null, so reading one before it is assigned gives
		 * an empty value, not a NullPointerException.
		 */
		public String deviceName = "";	// BLEデバイス名
		public String address = "";	// BLEデバイスのアドレス
		public String bleKey = "";
		public String pinCode = "";
		public String firmwareRevision = "";
		public long createdMs = 0;
		public int connectMode = 0;
		public int writeType = 0;
		public Context context = null;
	}

	/**
	 * 時間情報クラス
	 */
	public static class TimeRecord {
		// カレンダー情報
		public Calendar calendar = null;
		// 接続開始[ms]
		public long connectStartMs = 0;
		// 接続完了[ms]
		public long connectEndMs = 0;
		// サービス検出開始[ms]
		public long discoverStartMs = 0;
		// サービス検出完了[ms]
		public long discoverEndMs = 0;
	}

	/**
	 * DeviceSession information.
	 */
	public static class DeviceSession {
		public int retries = 0;

		/**
		 * フェーズごとの時間
		 */
		public static class DurationCounters {
			public long scanMs = 0;
			public long connectMs = 0;
			public long discoverMs = 0;
			public long bondMs = 0;
			public long disconnectMs = 0;
			public long totalMs = 0;
			public long idleMs = 0;
			public long waitMs = 0;
		}
		/**
		 * Each DeviceSession allocates its own counter objects, so the sessions in devices never
		 * share counters.
		 */
		public DurationCounters error = new DurationCounters();

		/**
		 * 回数のカウンタ
		 */
		public static class TimeCounters {
			public long connectCount = 0;
			public long disconnectCount = 0;
			public long bondCount = 0;
			public long removeBondCount = 0;
			public long errorCount = 0;
			public long retryCountTotal = 0;
			public long timeoutCount = 0;
		}
		public TimeCounters connectParams = new TimeCounters();

		/**
		 * 開始時間
		 */
		public static class ElapsedTimes {
			// 生成時の単調時刻[ms]で初期化
			public long startMs;
			/**
			 * The chained assignment also sets startMs, so both fields start with the same value.
			 * nanoTime has an arbitrary origin, so only differences between such values are
			 * meaningful. The integer division truncates: for example, 5,000,999,999 ns gives 5000
			 * ms.
			 */
			public long elapsedBaseMs = startMs = System.nanoTime() / 1000000;
			public long pauseMs = 0;
			public long resumeMs = 0;
		}
		public ElapsedTimes times = new ElapsedTimes();

		/**
		 * ペアリングコード
		 */
		public static class PairingInfo {
			public ArrayList<Integer> pairingCodes = new ArrayList<Integer>();
			public String deviceAddress = "";
			public long lastUpdateMs = 0;
		}
		public PairingInfo pairing = new PairingInfo();

		/**
		 * タイムレコード
		 */
		public static class TimeSpan {
			public long fromMs = 0;
			public long toMs = 0;
		}
		public TimeSpan timing = new TimeSpan();
	}

	/**
	 * エラー
	 */
	public class ErrorStatus {
		/**
		 * ErrorStatus is a non-static inner class, so each instance belongs to an enclosing
		 * BleConnectionSession. Its code defaults to 0 and its message to "".
		 */
		public int code = 0;
		public String message = "";
		public int state = 0;
		public long startMs = 0;
		public long endMs = 0;
		public ErrorInfo errorInfo = null;
	}

	// メンバーフィールド
	public ConnectionParams params = new ConnectionParams();

	// sub trials config
	public ArrayList<DeviceSession> devices = new ArrayList<DeviceSession>();
	/**
	 * currentDevice starts as null, and this class never adds it to devices or links it to that
	 * list.
	 */
	public DeviceSession currentDevice = null;

	// 時間情報
	public TimeRecord timing = new TimeRecord();

	// エラー
	public ErrorStatus errorState = new ErrorStatus();

	// 設定項目のキーリスト
	public ArrayList<String> keyNames = new ArrayList<String>(Collections.singletonList(BLESettingKeys.BLE_KEY_PIN_CODE));

	/**
	 * The constructor does nothing. keyNames starts as a mutable ArrayList holding one entry, the
	 * PIN code key, so callers can add more keys to it.
	 */
	public BleConnectionSession() {
	}

}
