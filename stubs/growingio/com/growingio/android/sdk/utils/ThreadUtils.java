package com.growingio.android.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for GrowingIO 2.x's thread helper (not served by any registry). */
public class ThreadUtils {

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
