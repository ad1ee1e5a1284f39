/*
 * A static logging facade with two paths. Formatted methods go through printLog, which needs init
 * to have run and writes to the combined printer under the configured tag. Plain tagged methods
 * write straight to android.util.Log and work without init. Every public method except
 * initDefault, init and cleanLogs returns early when debugEnabled is false; that includes the
 * error methods. init takes effect only once, and cleanLogs uses the stored config and session to
 * delete log files.
 */
package app.log;

import android.util.Log;

import logging.FileLogPrinter;
import logging.LogSession;
import console.ConsolePrinter;
import util.LogUtil;
import util.TimeUtil;

public class IxdadexLog {

    /**
     * Set once by init and never reset, so later init or initDefault calls are ignored.
     */
    private static boolean initialized = false;

    private static LogConfig config;

    /**
     * Used only by cleanLogs.
     */
    private static LogSession callback;

    private static LogPrinter printer;

    private static boolean debugEnabled;

    /*
     * ============================================================
     * 核心输出
     * ============================================================
     */

    private static void printLog(int level, String format, Object... args) {
        // 日志未初始化
        if (!initialized) {
            // Before init the record is dropped; only a notice goes to android.util.Log through
            // debug.
            debug("日志还未初始化");
            return;
        }

        // The message is formatted first, then prefixed. For thread "main", format "n=%d" and
        // argument 3, this gives "[main]:n=3".
        String message = threadPrefix(String.format(format, args));

        // The printer always gets config's tag, whatever tag the caller passed.
        printer.print(
                level,
                config.getTag(),
                message
        );
    }

    /*
     * ============================================================
     * 初始化
     * ============================================================
     */

    public static void init(
            LogConfig logConfig,
            boolean enable,
            LogSession logCallback,
            LogPrinter... logPrinters
    ) {

        if (initialized) return;

        initialized = true;
        config = logConfig;
        callback = logCallback;
        printer = new CompositePrinter(logPrinters);
        // Because debugEnabled defaults to false, every gated method is silent until init enables
        // it.
        debugEnabled = enable;
    }

    /*
     * ============================================================
     * DEBUG 日志
     * ============================================================
     */

    public static void debug(String message) {
        debugTagged("IXDADEX-Lib", message);
    }

    public static void debugTagged(String tag, String message) {
        if (!debugEnabled) return;

        Log.d(tag, "[" + Thread.currentThread().getName() + "]" + message);
    }

    public static void debugTaggedFormatted(String tag, String format, Object... args) {
        if (!debugEnabled) return;

        // The tag is folded into the format string. A "%" in the tag is therefore read by
        // String.format.
        printLog(LogLevel.LEVEL_DEBUG, tag + ":" + format, args);
    }

    public static void debugFormatted(String format, Object... args) {
        if (!debugEnabled) return;

        printLog(LogLevel.LEVEL_DEBUG, format, args);
    }

    /*
     * ============================================================
     * ERROR 日志
     * ============================================================
     */

    public static void errorWithCause(String tag, String message, Throwable throwable) {
        if (!debugEnabled) return;

        StringBuilder builder = new StringBuilder();

        if (message != null && message.length() != 0) {
            // When a message is given, it starts with "tag-message" and a line break, followed by
            // the throwable's stack trace.
            builder.append(tag + "-" + message + LogUtil.newLine());
        }

        builder.append(LogUtil.stackTrace(throwable));

        // The built text is used as the format string with no arguments.
        printLog(
                LogLevel.LEVEL_ERROR,
                builder.toString()
        );
    }

    public static void errorTagged(String tag, String message) {
        if (!debugEnabled) return;

        StringBuilder builder = new StringBuilder();

        // An empty or null message leaves the builder empty, so only the thread prefix is printed.
        if (message != null && message.length() != 0) {
            builder.append(tag + "-" + message + LogUtil.newLine());
        }

        printLog(
                LogLevel.LEVEL_ERROR,
                builder.toString()
        );
    }

    public static void errorFormatted(String format, Object... args) {
        if (!debugEnabled) return;

        printLog(LogLevel.LEVEL_ERROR, format, args);
    }

    public static void error(String message) {
        errorLog("IXDADEX-Lib", message);
    }

    /*
     * ============================================================
     * 工具方法
     * ============================================================
     */

    private static String threadPrefix(String message) {
        return "[" + Thread.currentThread().getName() + "]:" + message;
    }

    public static void errorLog(String tag, String message) {
        if (!debugEnabled) return;

        // Unlike threadPrefix, this prefix has no colon, for example "[main]message".
        Log.e(tag, "[" + Thread.currentThread().getName() + "]" + message);
    }

    /*
     * ============================================================
     * 默认初始化
     * ============================================================
     */

    public static void initDefault(String logDir) {
        if (initialized) return;

        // Only the directory is overridden; the tag and limits keep the builder defaults.
        LogConfig config = new LogConfigBuilder()
                .setDirectory(logDir)
                .build();

        // Logging is enabled, and each record goes to the console printer first, then the file
        // printer.
        IxdadexLog.init(
                config,
                true,
                new LogSession(config),
                new ConsolePrinter(),
                new FileLogPrinter(config)
        );
    }

    /*
     * ============================================================
     * 警告日志 & 清理日志
     * ============================================================
     */

    public static void warn(String message) {
        warnTagged("IXDADEX-Lib", message);
    }

    public static void cleanLogs(boolean aggressive) {
        if (!initialized) return;
        if (config == null) return;
        if (callback == null) return;

        // The non-aggressive mode cleans both levels with no checks on files.
        if (!aggressive) {
            callback.clean(LogLevel.LEVEL_ERROR);
            callback.clean(LogLevel.LEVEL_DEBUG);
            return;
        }

        // The path is the directory plus "error". With directory "/x/", that is "/x/error".
        long result = TimeUtil.lastModified(
                config.getDirectory() + LogLevel.levelName(LogLevel.LEVEL_ERROR)
        );

        // When the lastModified value is zero or negative, nothing is cleaned.
        if (result <= 0) return;

        callback.clean(LogLevel.LEVEL_ERROR);
        callback.clean(LogLevel.LEVEL_DEBUG);
    }

    public static void warnTagged(String tag, String message) {
        if (!debugEnabled) return;

        Log.w(tag, "[" + Thread.currentThread().getName() + "]" + message);
    }
}
