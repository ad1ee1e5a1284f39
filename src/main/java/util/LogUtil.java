package util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text helpers of the log facade.
 */
public class LogUtil {

    public static String newLine() {
        // The platform separator, not always "\n".
        return System.lineSeparator();
    }

    /**
     * Gives the same text printStackTrace would print, causes included.
     */
    public static String stackTrace(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
