package com.vise.log.inner;

import android.util.Log;

/** Stand-in for ViseLog's Logcat output (not served by any registry). */
public class LogcatTree {
    public void log(String message) {
        Log.i("ViseLog", message);
    }
}
