package com.prinozo.mmcassistant.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's pool for background work (decoding, HTTP on behalf of H5 pages).
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();
    /**
     * A cached pool has no thread limit. A burst of tasks starts as many threads as it needs, and
     * idle ones end after 60 seconds.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
