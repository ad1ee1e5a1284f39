package com.dornenex.bluetooth.library.utils;

import android.util.Log;

/**
 * Stand-in for the BLE library of the scale SDK (not served by any registry).
 * The library's own log; off unless setDebug(true).
 */
public class BluetoothLog {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        BluetoothLog.debug = debug;
    }

    public static void d(String msg) {
        if (debug) Log.d("BluetoothClient", msg);
    }
}
