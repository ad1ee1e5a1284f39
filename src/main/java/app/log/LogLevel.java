/*
 * Integer log levels and the file-name word for each one.
 */
package app.log;

public class LogLevel {

    public static final int LEVEL_DEBUG = 1;

    public static final int LEVEL_ERROR = 2;

    public static String levelName(int level) {
        if (level == LEVEL_DEBUG) {
            // The debug level maps to "info", as does any unknown level.
            return "info";
        }
        if (level == LEVEL_ERROR) {
            return "error";
        }
        return "info";
    }
}
