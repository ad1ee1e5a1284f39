package log;

import android.util.Log;

/**
 * Logcat output of the logging classes themselves.
 */
public class AppLog {

    /**
     * Writes straight to Logcat under the fixed tag "AppLog", always at error level.
     */
    public static void error(String message) {
        Log.e("AppLog", message);
    }
}
