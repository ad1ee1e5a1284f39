/*
 * Writes debug messages to logcat under the fixed tag "ZZApp".
 */
package com.prinozo.mmcassistant.util;

import android.util.Log;

public class ZZLog {

    public static void log(String msg) {
        Log.d("ZZApp", msg);
    }
}
