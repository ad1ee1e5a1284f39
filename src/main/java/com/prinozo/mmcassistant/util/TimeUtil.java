package com.prinozo.mmcassistant.util;

public class TimeUtil {
    private static final long MILLI_SCALE = 1;
    private static final long SECOND_SCALE = 1000 * MILLI_SCALE;
    private static final long MINUTE_SCALE = 60 * SECOND_SCALE;
    private static final long HOUR_SCALE = 60 * MINUTE_SCALE;
    private static final long DAY_SCALE = 24 * HOUR_SCALE;

    /**
     * Splits timeDiff (ms) into days, hours, minutes and seconds; 90061000 gives "1天1小时1分1秒".
     * Below one second, or for zero or negative input, it returns null. prefix is used as part of the
     * format, so a '%' in it breaks formatting.
     */
    public static String daysDiff(String prefix, long timeDiff) {
        long day = timeDiff / DAY_SCALE;
        long hour = (timeDiff - day * DAY_SCALE) / HOUR_SCALE;
        long minutes = (timeDiff - day * DAY_SCALE - hour * HOUR_SCALE) / MINUTE_SCALE;
        long second = (timeDiff - day * DAY_SCALE - hour * HOUR_SCALE - minutes * MINUTE_SCALE) / SECOND_SCALE;
        if (day > 0) {
            return String.format(prefix + "还有%d天%d小时%d分%d秒", day, hour, minutes, second);
        } else if (hour > 0) {
            return String.format(prefix + "还有%d小时%d分%d秒", hour, minutes, second);
        } else if (minutes > 0) {
            return String.format(prefix + "还有%d分%d秒", minutes, second);
        } else if (second > 0) {
            return String.format(prefix + "还有%d秒", second);
        } else {
            return null;
        }
    }
}
