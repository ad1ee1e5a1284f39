/*
 * Converts between Date objects and the app's fixed date text layouts, and computes week and month
 * ranges relative to today. Parsers return null after printing the stack trace when the text does
 * not match. Formatters use shared static SimpleDateFormat instances in the device's default time
 * zone, except the ThreadLocal yyyy/MM/dd formatter, which is fixed to GMT+8. A second group of
 * static fields holds the parts of one date string: setDateTime or setDate must run before the
 * getters, which return null until then and always reflect the latest call from any caller.
 */
package com.prinozo.mmcassistant.activity.measure.bp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    public static final String TAG = "JalravoAPP";

    public static final String TIME24_FORAMT_STRING = "HH:mm";
    public static final String TIME12_FORAMT_STRING = "a hh:mm";
    public static final String DATE_FORAMT_STRING = "yyyy/MM/dd";
    public static final String DATETIME_FORAMT_STRING = "yyyy/MM/dd HH:mm:ss";
    public static final String DATETIME_STRING_DASH = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_ZERO = " 00:00:00";

    public static final String DATE_STRING_MONTH_FORMAR_NONE = "yyyy/MM";
    public static final String DATE_STRING_WEEK_FORMAR_NONE = "yyyy/MM/dd";
    public static final String DATE_STRING_DASH = "yyyy-MM-dd";
    public static final String DATE_STRING_NONE = "yyyyMMdd";
    public static final String DATE_STRING_ALL_NONE = "yyyyMMddHHmmss";

    public static final String DIVIDE_MARK = "/";
    public static final String COLON_MARK = ":";
    public static final String SPACE_MARK = " ";

    public final static SimpleDateFormat DATE_FORMAT_NONE = new SimpleDateFormat(DATE_STRING_NONE);

    public static final SimpleDateFormat UINT_DATETIME_FORMAT = new SimpleDateFormat(DATETIME_FORAMT_STRING);
    public final static SimpleDateFormat DATETIME_FORMAT_DASH = new SimpleDateFormat(DATETIME_STRING_DASH);
    public static final SimpleDateFormat UINT_DATE_FORMAT = new SimpleDateFormat(DATE_FORAMT_STRING);
    public static final SimpleDateFormat DATE_FORMAT_DASH = new SimpleDateFormat(DATE_STRING_DASH);
    public final static SimpleDateFormat UNIT_TIME24_FORMAT = new SimpleDateFormat(TIME24_FORAMT_STRING);
    public final static SimpleDateFormat UNIT_TIME12_FORMAT = new SimpleDateFormat(TIME12_FORAMT_STRING);
    private static final int NULL = 0;

    /**
     * Process-wide and shared by every caller; setDateTime writes all of them, and setDate writes
     * only year, month and day.
     */
    private static String dateString;
    private static String year;
    private static String month;
    private static String day;
    private static String hour;
    private static String minute;
    private static String second;

    public static String getDateString() {
        return dateString;
    }

    public static String getYear() {
        return year;
    }

    public static String getMonth() {
        return month;
    }

    public static String getDay() {
        return day;
    }

    public static String getHour() {
        return hour;
    }

    public static String getMinute() {
        return minute;
    }

    public static String getSecond() {
        return second;
    }

    /**
     * Returns null for text that does not match yyyy/MM/dd HH:mm:ss, so callers must check.
     * Parsing is lenient by default, so an out-of-range field such as month 13 rolls into the next
     * year instead of failing.
     */
    public static Date string2DateTime(String dateString) {
        Date date = null;
        try {
            date = UINT_DATETIME_FORMAT.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date string2DateNone(String dateString){
        Date date = null;
        try {
            date = DATE_FORMAT_NONE.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String Date2StringNone(Date formatDate) {
        return DATE_FORMAT_NONE.format( formatDate);
    }

    public static Date stringDash2DateTime(String dateString) {
        Date date = null;
        try {
            date = DATETIME_FORMAT_DASH.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static Date string2Date(String dateString) {
        Date date = null;
        try {
            date = UINT_DATE_FORMAT.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date stringDash2Date(String dateString){
        Date date = null;
        try {
            date = DATE_FORMAT_DASH.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Only hour and minute are read, so the date part of the result is the epoch day in the
     * default time zone.
     */
    public static Date stringTime2Date(String timeString) {
        Date time = null;
        try {
            time = UNIT_TIME24_FORMAT.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Uses the 12-hour pattern with the locale's AM/PM marker first, unlike the 24-hour parser
     * above.
     */
    public static String date2TimeString(Date date) {
        return UNIT_TIME12_FORMAT.format(date);
    }

    public static String date2String(Date date) {

        return UINT_DATE_FORMAT.format(date);
    }

    public static String date2StringDash(Date date) {

        return DATE_FORMAT_DASH.format(date);
    }

    public static String dateTime2String(Date date) {
        return UINT_DATETIME_FORMAT.format(date);
    }

    public static String dateTime2StringDash(Date date) {
        return DATETIME_FORMAT_DASH.format(date);
    }

    /**
     * Builds the full string with a zero time and cuts it at the last space, leaving y/m/d.
     * Numbers are not padded, so month 3 gives /3/ rather than /03/.
     */
    public static String int2String(int year, int month, int day) {
        String dateString = int2String(year, month, day, 0, 0, 0);
        return dateString.substring(0, dateString.lastIndexOf(" "));
    }

    public static String int2String(int year, int month, int day, int hour, int minute, int second) {
        return year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second;
    }

    public static String FormatString(String year, String month, String day, String hour, String minute, String second) {
        return year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second;
    }

    /**
     * Reads fixed positions of a yyyy/MM/dd HH:mm:ss string: year 0-3, month 5-6, day 8-9, hour
     * 11-12, minute 14-15, and seconds from 17 to the end. Shorter text throws
     * StringIndexOutOfBoundsException, and the separator characters are skipped without being
     * checked.
     */
    public static void setDateTime(String dateString) {
        DateUtil.dateString = dateString;
        year = dateString.substring(0, 4);
        month = dateString.substring(5, 7);
        day = dateString.substring(8, 10);
        hour = dateString.substring(11, 13);
        minute = dateString.substring(14, 16);
        second = dateString.substring(17);
    }

    public static Date getDate(String recvData) {

        // Turns yyyyMMdd into yyyy/MM/dd by inserting slashes after the fourth and sixth
        // characters, then parses the result; text shorter than six characters throws.
        String data = recvData.substring(0, 4) + DIVIDE_MARK + recvData.substring(4, 6)
                + DIVIDE_MARK + recvData.substring(6);
        return string2Date(data);
    }

    public static void setDate(String arg) {
        // Needs at least three slash-separated parts; hour, minute, second and dateString keep
        // their earlier values.
        String params[] = arg.split(DIVIDE_MARK);
        year = StringUtil.toFourth(params[0]);
        month = StringUtil.toDouble(params[1]);
        day = StringUtil.toDouble(params[2]);
    }


    public static final ThreadLocal<SimpleDateFormat> dateFormater_yyyyMMdd = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {

            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORAMT_STRING);
            // Because this formatter is fixed to GMT+8, dates it parses or formats can differ by a
            // day from the default-zone formatters near midnight.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return sdf;
        }
    };

    public static String getNowTime() {
        Calendar cal = Calendar.getInstance();
        return UINT_DATETIME_FORMAT.format(cal.getTime());
    }

    public static String getFormattedLogDate() {
        Date nowDate = new Date();

        return DATETIME_FORMAT_DASH.format(nowDate);
    }

    /**
     * The result is yyyy/MM/dd, and a negative count moves backwards.
     */
    public static String getNextDay(Date nowDate, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        // add carries into the year. For example, adding +1 to Dec 31 gives Jan 1 of the next year.
        cal.add(Calendar.DAY_OF_YEAR, day);

        return UINT_DATE_FORMAT.format(cal.getTime());
    }

    public static String getWeekOfDay(String date) {
        String weeks[] = {"（周日）", "（周一）", "（周二）", "（周三）", "（周四）", "（周五）", "（周六）"};
        Calendar c = Calendar.getInstance();
        Date nowDate = null;
        try {
            // Unparseable text leaves nowDate null, and setTime on the next line then throws.
            nowDate = dateFormater_yyyyMMdd.get().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(nowDate);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weeks
        // directly; the clamp below never changes the value.
        int weekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
        weekDay = weekDay < 0 ? 0 : weekDay;
        return weeks[weekDay];
    }

    public static String DateToString(Date date) {
        SimpleDateFormat myFmt = (SimpleDateFormat) dateFormater_yyyyMMdd.get();
        return myFmt.format(date);
    }

    /**
     * Calendar.add clamps the day to the target month's length, so stepping one month back from a
     * 31st into a 30-day month lands on the 30th.
     */
    public static String getLastNumMonth(int num, String formartString) {
        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        c.add(Calendar.MONTH, -num);
        Date m = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat(formartString);
        return df.format(m);
    }

    public static String getCurrentMonth(String formartString) {
        Date nowDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat(formartString);
        return df.format(nowDate);
    }

    public static String getLastNumWeek(int num, String formartString) {
        StringBuilder lastNumWeek = new StringBuilder();
        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        // Remaps Sunday from 0 to 7 so that weeks run from Monday (1) to Sunday (7).
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        week = week == 0 ? 7 : week;
        // Moves to the Monday num weeks back: on a Wednesday (week 3) with num 2, the offset is
        // -14 + (1 - 3) = -16 days, and adding 6 below reaches that week's Sunday. The result
        // reads as the start, a space and a dash, then the end.
        c.add(Calendar.DATE, 7 * -num + (1 - week));
        SimpleDateFormat df = new SimpleDateFormat(formartString);
        lastNumWeek.append(df.format(c.getTime())).append(" ").append("-");
        c.add(Calendar.DATE, 6);

        return lastNumWeek.append(df.format(c.getTime())).toString();
    }

    /**
     * 获取三周前周一的日期
     */
    public static String getStartWeek(String formartString) {
        String lastNumWeek = "";
        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        week = week == 0 ? 7 : week;
        int num = 21;
        // On a Wednesday this gives (1 - 3) - 21 = -23 days, the Monday three weeks before this
        // week's Monday.
        c.add(Calendar.DATE, (1 - week) - num);
        SimpleDateFormat df = new SimpleDateFormat(formartString);
        lastNumWeek = df.format(c.getTime());
        return lastNumWeek;
    }

    public static String getCurrentWeek(String formartString) {
        StringBuilder currentWeek = new StringBuilder();
        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        week = week == 0 ? 7 : week;
        // The range runs from this week's Monday to today, so on a Monday both halves are the same
        // day.
        c.add(Calendar.DATE, 1 - week);
        SimpleDateFormat df = new SimpleDateFormat(formartString);
        currentWeek.append(df.format(c.getTime())).append(" ").append("-");

        c.setTime(nowDate);
        return currentWeek.append(df.format(c.getTime())).toString();
    }

    /**
     * 获取本周周一的日期
     */
    public static String getEndWeek(String formartString) {
        String lastNumWeek = "";

        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        // On a Sunday, week is 7, so this steps back six days to the preceding Monday.
        week = week == 0 ? 7 : week;
        c.add(Calendar.DATE, 1 - week);
        SimpleDateFormat df = new SimpleDateFormat(formartString);
        lastNumWeek = df.format(c.getTime());
        return lastNumWeek;
    }

}
