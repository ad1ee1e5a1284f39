package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time format of the readings sent to the server.
 */
public class DateFormatter {

    public static String format(Date date) {
        // Uses the default time zone and drops milliseconds; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
