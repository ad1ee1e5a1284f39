/*
 * Formats a millisecond duration as mm:ss under an hour, or as h:m:ss with unpadded minutes from
 * one hour up.
 */
package com.prinozo.mmcassistant.util;

public class TimeStringUtil {

    public static String timeParse(long duration) {
        StringBuilder builder = new StringBuilder();
        long hour = duration / 3600000;
        long seconds;
        if (hour > 0) {
            builder.append(hour).append(":").append((duration - (hour * 60l * 60l * 1000l)) / 60000).append(":");
        } else {
            long minute = duration / 60000 ;
            if (minute < 10) {
                builder.append("0");
            }
            builder.append(minute).append(":");
        }
        // Seconds are rounded, not truncated: 65500 gives "01:06", and 3725000 gives "1:2:05".
        seconds = Math.round((duration % 60000) / 1000f) ;
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder.toString();
    }
}
