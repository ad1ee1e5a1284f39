/*
 * Formats Dates into three fixed text patterns and parses two of them back into epoch
 * milliseconds, with one shared static formatter per pattern.
 */
package com.ixdadex.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


    private static final String TAG = DateUtil.class.getSimpleName();

    /**
     * Millisecond-precision pattern; FileUtil puts it at the start of each log line.
     */
    public static final SimpleDateFormat DATE_TIME_SDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS");
    public static final SimpleDateFormat DATE_TIME_SDF_T = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_TIME_SDF_D = new SimpleDateFormat("yyyy-MM-dd");

    public static String date2String(Date date) {

        return DATE_TIME_SDF.format(date);
    }

    public static String date2StringD(Date date) {

        return DATE_TIME_SDF_D.format(date);
    }

    public static String date2StringT(Date date) {

        return DATE_TIME_SDF_T.format(date);
    }

    /**
     * Parses a yyyy-MM-dd string as midnight in the default time zone; on a ParseException it
     * prints the trace and returns 0, so 0 also signals failure.
     */
    public static long stringTolong(String string) {
        long millis =0;
        try {
            millis = DateUtil.DATE_TIME_SDF_D.parse(string).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Same as stringTolong but expects yyyy-MM-dd HH:mm:ss, again returning 0 when parsing fails.
     */
    public static long stringTolongT(String string) {
        long millis =0;
        try {
            millis = DateUtil.DATE_TIME_SDF_T.parse(string).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static Date timestampToDate(long timestamp) {

        return new Date(timestamp);
    }
}
