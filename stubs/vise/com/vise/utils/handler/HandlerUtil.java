package com.vise.utils.handler;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for ViseUtils' HandlerUtil (not served by any registry): runs work on the main thread. */
public class HandlerUtil {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
