package com.tencent.qcloud.tuikit.timcommon.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for TIMCommon's thread helper (no registry serves TUIKit): runs work on a background
 * thread pool, or posts it to the main thread, at once or after a delay.
 */
public class ThreadUtils {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    public static boolean postOnUiThread(Runnable runnable) {
        return sMainHandler.post(runnable);
    }

    public static boolean postOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        return sMainHandler.postDelayed(runnable, delayMillis);
    }
}
