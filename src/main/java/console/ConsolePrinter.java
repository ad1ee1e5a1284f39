package console;

import android.util.Log;

import app.log.LogLevel;
import app.log.LogPrinter;

/**
 * Prints each message to Logcat, errors at error priority and the rest at debug priority.
 */
public class ConsolePrinter implements LogPrinter {

    @Override
    public void print(int level, String tag, String message) {
        // Every level but LEVEL_ERROR, warnings included, goes out at DEBUG.
        Log.println(level == LogLevel.LEVEL_ERROR ? Log.ERROR : Log.DEBUG, tag, message);
    }
}
