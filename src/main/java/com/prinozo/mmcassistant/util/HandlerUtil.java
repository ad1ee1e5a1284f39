package com.prinozo.mmcassistant.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread, from any thread.
 */
public class HandlerUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** Runs at once when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this call returns, keeping order with the
        // caller's next lines.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        // This always posts, even from the main thread; the delay counts from now.
        sHandler.postDelayed(runnable, delayMillis);
    }
}
