package com.dornenex.ppbase.util;

import android.util.Log;

/**
 * Log of the scale libraries; {@link #enabled} (PPBluetoothKit.setDebug) turns the debug levels on.
 * Errors are always logged.
 */
public class Logger {
    private static final String TAG = "PPScale";
    /**
     * Off by default, so nothing below error level is logged until it is switched on.
     */
    public static boolean enabled = false;

    public static void v(String msg) {
        // String.valueOf turns a null message into "null".
        if (enabled) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
