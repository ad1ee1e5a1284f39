/*
 * Thin static helpers that pass a function name, a log kind and arguments to DebugLog under the
 * fixed "[BLE]" tag, giving BLE classes shorter info, warning and error calls.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ble.session;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class BleLogger
{

	public static void
	logInfo(String function, DebugLog.eLogKind logKind, Object... args)
	{
		DebugLog.i("[BLE]", function, logKind, args);
	}

	public static void
	logWarning(String function, DebugLog.eLogKind logKind, Throwable throwable, Object... args)
	{
		DebugLog.w("[BLE]", function, logKind, throwable, args);
	}

	public static void
	logWarning(String function, DebugLog.eLogKind logKind, Object... args)
	{
		DebugLog.w("[BLE]", function, logKind, args);
	}

	/**
	 * BleGattClient passes its logTag as the function and the caught exception as throwable, so
	 * the exception travels to DebugLog.e separately from the message arguments.
	 */
	public static void
	logError(String function, DebugLog.eLogKind logKind, Throwable throwable, Object... args)
	{
		DebugLog.e("[BLE]", function, logKind, throwable, args);
	}

}
