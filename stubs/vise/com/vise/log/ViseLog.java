package com.vise.log;

import com.vise.log.inner.LogcatTree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ViseLog (not served by any registry): a switch and the trees (outputs) that the
 * messages go to; the HTTP log interceptor writes through it.
 */
public class ViseLog {
    private static final LogConfig CONFIG = new LogConfig();
    private static final List<LogcatTree> TREES = new CopyOnWriteArrayList<>();

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void plant(LogcatTree tree) {
        TREES.add(tree);
    }

    public static void log(String message) {
        if (CONFIG.allowLog) {
            for (LogcatTree tree : TREES) {
                tree.log(message);
            }
        }
    }

    /** Stand-in for ViseLog's configuration: whether to log at all; borders are not drawn. */
    public static class LogConfig {
        boolean allowLog;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        public LogConfig configShowBorders(boolean showBorders) {
            return this;
        }
    }
}
