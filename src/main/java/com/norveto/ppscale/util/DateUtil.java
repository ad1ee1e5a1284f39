package com.norveto.ppscale.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the scale protocols: "yyyy-MM-dd HH:mm:ss" in the phone's zone, and the clock command.
 */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDatetime(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /** The time in milliseconds, 0 when the text is not such a time. */
    public static long stringToLong(String dateTime) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(dateTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The command that sets the scale's clock: F1, the year (two bytes, low first), month, day, hour, minute, second. */
    public static String getCmdSyncTimeCMD(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        return "F1" + ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(c.get(Calendar.YEAR), 4))
                + ByteUtil.longToHexAndSpecLen(c.get(Calendar.MONTH) + 1, 2)
                + ByteUtil.longToHexAndSpecLen(c.get(Calendar.DAY_OF_MONTH), 2)
                + ByteUtil.longToHexAndSpecLen(c.get(Calendar.HOUR_OF_DAY), 2)
                + ByteUtil.longToHexAndSpecLen(c.get(Calendar.MINUTE), 2)
                + ByteUtil.longToHexAndSpecLen(c.get(Calendar.SECOND), 2);
    }
}
