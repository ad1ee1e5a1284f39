/*
 * Holds one cached thread pool for log uploads. init must be called before run, which otherwise
 * finds a null executor.
 */
package com.prinozo.mmcassistant.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogThreadPool {

    private static ExecutorService sScheduledExecutorService;

    public static void init() {
        sScheduledExecutorService = Executors.newCachedThreadPool();
    }

    public static void run(Runnable runnable) {
        sScheduledExecutorService.execute(runnable);
    }

}
