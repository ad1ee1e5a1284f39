package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Only Debug.
 *
 */
public class DebugLog {

    /**
     * Kept false and not read by any method in this class.
     */
    public static final boolean IS_LOGGABLE_TEST = false;
    /**
     * Index of the current log file, always in 0..2 once loaded from preferences; the default of 1
     * is replaced on the first flush.
     */
    public static int fileNumber = 1;
    /**
     * Created lazily by flushLogs on the executor thread; null until a context is set and the
     * first line is flushed.
     */
    public static File logFile;
    public static Context context = null;
    /**
     * Guards pendingLogs only; file and writer state are touched only from the single executor
     * thread.
     */
    public static final Object lock = new Object();
    public static Handler logHandler;
    /**
     * Single thread so file writes happen in queue order and only one flush runs at a time.
     */
    public static final ExecutorService executor;
    /**
     * Formatted lines waiting for the executor; the first line added to an empty queue schedules a
     * flush.
     */
    public static final LinkedList<String> pendingLogs = new LinkedList<>();

    /**
     * Logger logLevel member.
     * Can set below value.
     * - Log.ASSERT
     * - Log.ERROR
     * - Log.WARN
     * - Log.INFO
     * - Log.DEBUG
     * - Log.VERBOSE
     */
    public static int logLevel = Log.INFO;

    /**
     * SharedPreferences
     */
    public static SharedPreferences preferences;

    /**
     * Log kind.
     * <p>
     * <UL>
     * <LI>S:  メソッドの開始時点に使用するログを印字.
     * <LI>E:  メソッドの終了時点に使用するログを印字.
     * <LI>SE: メソッドの開始時点と終了を同じタイミングで印字.
     * <LI>M:  メソッドの途中経過に使用するログを印字.
     * </ul>
     */
    public enum eLogKind {
        S,
        E,
        SE,
        M,
        LogKindNum
    }

    static {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                // Lowest priority so file logging competes as little as possible with the callers'
                // own work.
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }

    /**
     * Set context.
     *
     * @param c context.
     */
    public synchronized static void setContext(Context c) {
        context = c;
    }

    /**
     * Log-Level setting.
     * LogFormat is Android SDK.
     *
     * @param logLevel The log level
     * @see #logLevel
     */
    public synchronized static void setLoggable(int logLevel) {
        DebugLog.logLevel = logLevel;
    }

    /**
     * Debug log output method.
     *
     * @param logTag     The log tag.
     * @param className  The caller class name.
     * @param methodName The caller method name.
     * @param logKind    The log kind. @see {@link eLogKind}
     * @param message    Log message.
     */
    public static void d(final String logTag, final String className, final String methodName, final eLogKind logKind, final Object... message) {
        // Lower Android levels are more verbose, so this passes when logLevel is DEBUG or VERBOSE.
        if (logLevel <= Log.DEBUG) {
            String msg = buildMessage(logKind, message);
            postDebug(logTag, className, methodName, msg);
        }
    }

    /**
     * Debug log output method.
     *
     * @param logTag    The log tag.
     * @param className The caller class name.
     * @param logKind   The log kind. @see {@link eLogKind}
     * @param message   Log message.
     */
    public static void d(final String logTag, final String className, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.DEBUG) {
            // Read here, not in the handler, so the stack still holds the caller at the depth
            // getCallerMethodName expects.
            final String methodName = getCallerMethodName();
            String msg = buildMessage(logKind, message);
            postDebug(logTag, className, methodName, msg);
        }
    }

    /**
     * Error log output method.
     *
     * @param logTag     The log tag.
     * @param className  The caller class name.
     * @param methodName The caller method name.
     * @param logKind    The log kind. @see {@link eLogKind}
     * @param tr         Exception thrown.
     * @param message    Log message.
     */
    public static void e(final String logTag, final String className, final String methodName, final eLogKind logKind, final Throwable tr, final Object... message) {
        if (logLevel <= Log.ERROR) {
            String msg = buildMessage(logKind, message);
            postError(logTag, className, methodName, tr, msg);
        }
    }

    /**
     * Error log output method.
     *
     * @param logTag     The log tag.
     * @param className  The caller class name.
     * @param methodName The caller method name.
     * @param logKind    The log kind. @see {@link eLogKind}
     * @param message    Log message.
     */
    public static void e(final String logTag, final String className, final String methodName, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.ERROR) {
            String msg = buildMessage(logKind, message);
            postError(logTag, className, methodName, null, msg);
        }
    }

    /**
     * Error log output method.
     *
     * @param logTag    The log tag.
     * @param className The caller class name.
     * @param logKind   The log kind. @see {@link eLogKind}
     * @param message   Log message.
     */
    public static void e(final String logTag, final String className, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.ERROR) {
            final String methodName = getCallerMethodName();
            String msg = buildMessage(logKind, message);
            postError(logTag, className, methodName, null, msg);
        }
    }

    /**
     * Log output method.
     *
     * @param logTag     The log tag.
     * @param className  The caller class name.
     * @param methodName The caller method name.
     * @param logKind    The log kind. @see {@link eLogKind}
     * @param message    Log message.
     */
    public static void i(final String logTag, final String className, final String methodName, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.INFO) {
            String msg = buildMessage(logKind, message);
            postInfo(logTag, className, methodName, msg);
        }
    }

    /**
     * Log output method.
     *
     * @param logTag    The log tag.
     * @param className The caller class name.
     * @param logKind   The log kind. @see {@link eLogKind}
     * @param message   Log message.
     */
    public static void i(final String logTag, final String className, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.INFO) {
            final String methodName = getCallerMethodName();
            String msg = buildMessage(logKind, message);
            postInfo(logTag, className, methodName, msg);
        }
    }

    /**
     * Summary log output method.
     *
     * @param logTag     The log tag.
     * @param className  The caller class name.
     * @param methodName The caller method name.
     * @param logKind    The log kind. @see {@link eLogKind}
     * @param message    Log message.
     */
    public static void s(final String logTag, final String className, final String methodName, final eLogKind logKind, final Object... message) {
        // Summary lines ignore logLevel and are always posted.
        String msg = buildMessage(logKind, message);
        postSummary(logTag, className, methodName, msg);
    }

    /**
     * Summary log output method.
     *
     * @param logTag    The log tag.
     * @param className The caller class name.
     * @param logKind   The log kind. @see {@link eLogKind}
     * @param message   Log message.
     */
    public static void s(final String logTag, final String className, final eLogKind logKind, final Object... message) {
        // Depth 5 assumes this overload is called straight from the logged method; wrapping it in
        // another helper shifts the name reported.
        final String methodName = getCallerMethodName();
        String msg = buildMessage(logKind, message);
        postSummary(logTag, className, methodName, msg);
    }

    /**
     * Verbose log output method.
     *
     * @param logTag     The log tag.
     * @param className  The caller class name.
     * @param methodName The caller method name.
     * @param logKind    The log kind. @see {@link eLogKind}
     * @param message    Log message.
     */
    public static void v(final String logTag, final String className, final String methodName, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.VERBOSE) {
            String msg = buildMessage(logKind, message);
            postVerbose(logTag, className, methodName, msg);
        }
    }

    /**
     * Verbose log output method.
     *
     * @param logTag    The log tag.
     * @param className The caller class name.
     * @param logKind   The log kind. @see {@link eLogKind}
     * @param message   Log message.
     */
    public static void v(final String logTag, final String className, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.VERBOSE) {
            final String methodName = getCallerMethodName();
            String msg = buildMessage(logKind, message);
            postVerbose(logTag, className, methodName, msg);
        }
    }

    /**
     * Warning log output method.
     *
     * @param logTag     The log tag.
     * @param className  The caller class name.
     * @param methodName The caller method name.
     * @param logKind    The log kind. @see {@link eLogKind}
     * @param tr         Exception thrown.
     * @param message    Log message.
     */
    public static void w(final String logTag, final String className, final String methodName, final eLogKind logKind, final Throwable tr, final Object... message) {
        if (logLevel <= Log.WARN) {
            String msg = buildMessage(logKind, message);
            postWarning(logTag, className, methodName, tr, msg);
        }
    }

    /**
     * Warning log output method.
     *
     * @param logTag     The log tag.
     * @param className  The caller class name.
     * @param methodName The caller method name.
     * @param logKind    The log kind. @see {@link eLogKind}
     * @param message    Log message.
     */
    public static void w(final String logTag, final String className, final String methodName, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.WARN) {
            String msg = buildMessage(logKind, message);
            postWarning(logTag, className, methodName, null, msg);
        }
    }

    /**
     * Warning log output method.
     *
     * @param logTag    The log tag.
     * @param className The caller class name.
     * @param logKind   The log kind. @see {@link eLogKind}
     * @param message   Log message.
     */
    public static void w(final String logTag, final String className, final eLogKind logKind, final Object... message) {
        if (logLevel <= Log.WARN) {
            final String methodName = getCallerMethodName();
            String msg = buildMessage(logKind, message);
            postWarning(logTag, className, methodName, null, msg);
        }
    }

    public static void postInfo(String tag, String className, String methodName, String message) {
        String logTag = buildLogTag(tag, className, methodName);
        // Time is taken on the calling thread so the file line shows when the event happened, not
        // when the handler ran.
        final Calendar calendar = Calendar.getInstance();
        // Logcat output and file append both run on the handler thread, so calls from any thread
        // keep their posting order.
        getHandler().post(() -> {
            Log.i(logTag, message, null);
            appendLogLine("I/" + logTag, message, null, calendar);
        });
    }

    public static void postDebug(String tag, String className, String methodName, String message) {
        String logTag = buildLogTag(tag, className, methodName);
        final Calendar calendar = Calendar.getInstance();
        getHandler().post(() -> {
            Log.d(logTag, message, null);
            appendLogLine("D/" + logTag, message, null, calendar);
        });
    }

    public static void postWarning(String tag, String className, String methodName, Throwable tr, String message) {
        String logTag = buildLogTag(tag, className, methodName);
        final Calendar calendar = Calendar.getInstance();
        getHandler().post(() -> {
            Log.w(logTag, message, tr);
            appendLogLine("W/" + logTag, message, tr, calendar);
        });
    }

    public static void postError(String tag, String className, String methodName, Throwable tr, String message) {
        String logTag = buildLogTag(tag, className, methodName);
        final Calendar calendar = Calendar.getInstance();
        getHandler().post(() -> {
            Log.e(logTag, message, tr);
            appendLogLine("E/" + logTag, message, tr, calendar);
        });
    }

    public static void postSummary(String tag, String className, String methodName, String message) {
        String logTag = buildLogTag(tag, className, methodName);
        final Calendar calendar = Calendar.getInstance();
        getHandler().post(() -> {
            // Summaries go to logcat at INFO level but are written to the file with an "S/"
            // prefix.
            Log.i(logTag, message, null);
            appendLogLine("S/" + logTag, message, null, calendar);
        });
    }

    public static void postVerbose(String tag, String className, String methodName, String message) {
        String logTag = buildLogTag(tag, className, methodName);
        final Calendar calendar = Calendar.getInstance();
        getHandler().post(() -> {
            Log.v(logTag, message, null);
            appendLogLine("V/" + logTag, message, null, calendar);
        });
    }

    /**
     * Creates the handler thread on first use; synchronized so two first callers cannot start two
     * threads.
     */
    public synchronized static Handler getHandler() {
        if (logHandler == null) {
            HandlerThread logLooper = new HandlerThread("DebugLog", Process.THREAD_PRIORITY_LOWEST);
            logLooper.start();
            logHandler = new Handler(logLooper.getLooper());
        }
        return logHandler;
    }

    /**
     * A null message or empty string yields just the kind name, e.g. S gives "Start" and M gives
     * "".
     */
    public static String buildMessage(eLogKind logKind, Object... message) {
        String text;
        // ログ作成
        if (message != null) {
            // A single array argument is joined by joinArray; a single byte[] falls through to
            // toString, not to the hex branch below.
            if (message.length == 1 && message[0] != null) {
                if (message[0] instanceof Object[]) {
                    text = joinArray((Object[]) message[0]);
                } else {
                    text = message[0].toString();
                }
            } else {
                // 引数が複数の場合は文字列連結
                StringBuilder strBuilder = new StringBuilder();
                for (Object part : message) {
                    if (part instanceof Object[]) {
                        strBuilder.append(joinArray((Object[]) part));
                    } else if (part instanceof byte[]) {
                        // Byte arrays among several arguments are written as hex, e.g. {0x01,
                        // 0xAB} becomes "0x" followed by DataConvert's hex text.
                        strBuilder.append("0x").append(DataConvert.byteToHexString((byte[]) part));
                    } else {
                        // Null elements append as "null".
                        strBuilder.append(part);
                    }
                }
                text = strBuilder.toString();
            }
        } else {
            text = "";
        }

        // ログ種別を付加
        String kindName;
        // A null logKind throws NullPointerException here.
        switch (logKind) {
            case S:
                kindName = "Start";
                break;
            case E:
                kindName = "End";
                break;
            case SE:
                kindName = "Start/End";
                break;
            case M:
                kindName = "";
                break;
            default:
                kindName = "";
                break;
        }
        if (!kindName.equals("")) {
            if (!text.equals("")) {
                // S with "abc" gives "Start(abc)".
                text = kindName + "(" + text + ")";
            } else {
                text = kindName;
            }
        }
        return text;
    }

    /**
     * Nested arrays are joined recursively; a null array throws NullPointerException.
     */
    public static String joinArray(Object[] array) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (Object object : array) {
            if (object instanceof Object[]) {
                stringBuilder.append(joinArray((Object[]) object));
            } else {
                stringBuilder.append(object);
            }
            stringBuilder.append(", ");
        }
        // The output always ends with "null]", e.g. {1, 2} gives "[1, 2, null]" and an empty array
        // gives "[null]".
        return stringBuilder.append("null").append("]").toString();
    }

    /**
     * Returns the method name found at a fixed depth of the current call stack.
     *
     * @return method name.
     */
    public static String getCallerMethodName() {
        // Index 5 skips getStackTrace, this method and the public d/e/i/s/v/w overload and assumes
        // one more fixed frame above it; a shallower stack throws ArrayIndexOutOfBoundsException.
        return Thread.currentThread().getStackTrace()[5].getMethodName();
    }

    /**
     * Runs on the handler thread; it only formats and queues, and the file write happens on the
     * executor.
     */
    public synchronized static void appendLogLine(String tag,
                                                  String message,
                                                  Throwable tr,
                                                  Calendar calendar) {
        StringBuilder sb = new StringBuilder();

        // Formats as MM-dd HH:mm:ss.SSS, e.g. 03-07 09:05:02.041, using Locale.US so the digits do
        // not depend on the device locale.
        sb.append(String.format(Locale.US, "%1$02d", calendar.get(Calendar.MONTH) + 1)).append("-")
                .append(String.format(Locale.US, "%1$02d", calendar.get(Calendar.DATE))).append(" ")
                .append(String.format(Locale.US, "%1$02d", calendar.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(String.format(Locale.US, "%1$02d", calendar.get(Calendar.MINUTE))).append(":")
                .append(String.format(Locale.US, "%1$02d", calendar.get(Calendar.SECOND))).append(".")
                .append(String.format(Locale.US, "%1$03d", calendar.get(Calendar.MILLISECOND))).append(": ");

        sb.append(tag);
        sb.append(": ");

        if (message != null) {
            sb.append(message);
        }
        sb.append("\n");
        if (tr != null) {
            // Only the throwable's message is written to the file, not its stack trace.
            sb.append(tr.getMessage());
            sb.append("\n");
        }

        // Only the first queued line starts a flush; later lines are picked up by it.
        boolean enqueuePosted = false;
        synchronized (lock) {
            pendingLogs.offer(sb.toString());
            // Size 1 means the queue was empty, so no flush is running or scheduled; a running
            // flush drains later lines itself.
            if (pendingLogs.size() < 2) {
                enqueuePosted = true;
            }
        }

        if (enqueuePosted) {
            executor.submit(DebugLog::flushLogs);
        }
    }

    /**
     * Writes the queued log lines to the log file, switching files when one grows over 1 MiB.
     */
    public static void flushLogs() {
        // Runs only on the executor thread and drains pendingLogs until it is empty.
        OutputStreamWriter writer = null;
        FileOutputStream fileOutputStream = null;
        PrintWriter printWriter = null;
        try {
            if (logFile == null) {
                // With no context there is no file location, so queued lines are dropped rather
                // than kept waiting.
                if (context == null) {
                    synchronized (lock) {
                        pendingLogs.clear();
                    }
                    return;
                }

                String prefer = "prefer";
                preferences = context.getSharedPreferences(prefer, Context.MODE_PRIVATE);

                // Resumes the file index saved by the last rotation so a restart keeps writing to
                // the same file.
                fileNumber = preferences.getInt("FileNumber", 0);
                logFile = createLogFile();
            }
            // May return null when the file cannot be created or written; lines are then polled
            // and dropped.
            fileOutputStream = openLogStream(logFile, true);
            for (; ; ) {
                String message;
                synchronized (lock) {
                    message = pendingLogs.poll();
                }
                if (message == null) {
                    break;
                }

                // ファイルサイズを確認
                if (logFile != null) {
                    long length = 0;
                    if (logFile != null) {
                        length = logFile.length();
                    }
                    try {
                        // Compares the file size plus this line against 1 MiB before the line is
                        // written.
                        length += message.getBytes("UTF-8").length;
                    } catch (UnsupportedEncodingException e) {
                        // do nothing
                    }
                    if (1024 * 1024 <= length) {
                        // Cycles through indexes 0, 1, 2, 0, so at most three files are kept.
                        fileNumber = (fileNumber + 1) % 3;
                        SharedPreferences.Editor e = preferences.edit();
                        e.putInt("FileNumber", fileNumber);
                        // commit writes synchronously, which is acceptable on this background
                        // thread.
                        e.commit();
                        // ログファイルを削除
                        logFile = createLogFile();
                        // The next file in the cycle holds old data, so it is deleted to start
                        // empty.
                        if (logFile != null && !logFile.delete()) {
                            Log.e("[UTIL]", "DebugLog#outputLog: delete is failed");
                        }
                        // Builds the File again after the delete so the new stream opens on a
                        // fresh file.
                        logFile = createLogFile();
                        // Flush and drop the writer bound to the old stream
                        if (printWriter != null) {
                            // Closing the PrintWriter flushes buffered text into the old stream
                            // before that stream is closed.
                            printWriter.close();
                            printWriter = null;
                            writer = null;
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        fileOutputStream = openLogStream(logFile, true);
                    }
                }

                if (fileOutputStream != null) {
                    if (printWriter == null) {
                        // The writer is created lazily so it binds to whichever stream is current
                        // after a rotation.
                        writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
                        printWriter = new PrintWriter(writer);
                    }
                    printWriter.append(message);
                }
            }
        } catch (Exception e) {
            // Any failure ends this flush; lines still queued are dropped so that the next line
            // added to the now empty queue schedules another flush.
            synchronized (lock) {
                pendingLogs.clear();
            }
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized File[] getLogFiles() {
        File files[] = null;
        // Throws NullPointerException if no context has been set.
        String path = context.getFilesDir().getPath() + File.separator + "ocl";
        File dir = new File(path);
        files = dir.listFiles();
        return files;
    }

    public static File createLogFile() throws Exception {
        // File names run from ogsc_ble_debug_0.log to ogsc_ble_debug_2.log.
        String fileName = String.format(Locale.US, "ogsc_ble_debug_%d.log", fileNumber);
        File file = null;
        if (context != null) {

            File filesDir = context.getFilesDir();
            File dir = filesDir;
            String filesPath = filesDir.getPath() + File.separator + "ocl";
            File filesStorageDir = new File(filesPath);
            boolean isExistFiles = false;
            // Falls back to the files directory itself when the "ocl" subdirectory cannot be
            // created.
            if (filesStorageDir.exists() || filesStorageDir.mkdir()) {
                isExistFiles = true;
            } else {
                Log.w("[DebugLog]", "create dir error: " + filesPath);
            }

            if (isExistFiles) {
                dir = filesStorageDir;
            }
            file = new File(dir, fileName);
        }

        return file;
    }

    public static FileOutputStream openLogStream(File logFile, boolean append) throws Exception {
        if (logFile == null) {
            return null;
        }
        boolean mkFile = true;
        if (logFile.exists()) {
            // An existing path is used only if it is a writable regular file.
            mkFile = logFile.isFile() && logFile.canWrite();
        } else {
            mkFile = logFile.createNewFile();
        }
        if (mkFile) {
            return new FileOutputStream(logFile, append);
        }
        return null;
    }

    public static String buildLogTag(String tag, String className, String methodName) {
        String threadId = Thread.currentThread().getName();
        if (TextUtils.isEmpty(threadId)) {
            // Falls back to the numeric thread id when the thread name is empty.
            threadId = Long.toString(Thread.currentThread().getId());
        }
        final int indexOfLastDot = threadId.lastIndexOf(".");
        // スレッド名からパッケージ名を除去
        String threadName = threadId.substring(indexOfLastDot + 1);

        // Example: "TAG [main] Foo#bar".
        return tag + " [" + threadName + "] " + className + "#" + methodName;
    }

}
