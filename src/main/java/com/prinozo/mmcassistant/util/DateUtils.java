package com.prinozo.mmcassistant.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the app. Dates from the server are "yyyy-MM-dd", times "HH:mm" or "HH:mm:ss";
 * measurements are sent as "yyyy-MM-dd HH:mm:ss" and shown as "yyyy-MM-dd HH:mm". Parsers return
 * null for null or unreadable text, and for impossible dates such as "0000-00-00".
 */
public class DateUtils {

    /**
     * The order follows Calendar.DAY_OF_WEEK, where 1 is Sunday; hence the "- 1" in weekDay.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, Date date) {
        // SimpleDateFormat is not thread-safe, so a new one is made per call. Locale.CHINA keeps
        // the output the same whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) {
        // Empty text also gives null, as null does.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing, so "2024-02-30" or month 13 gives null instead of rolling into the next
        // month.
        format.setLenient(false);
        try {
            // parse reads from the start and ignores the rest. "2024-06-22 08:30" read as
            // yyyy-MM-dd gives that date, and "10:00:00" read as HH:mm gives 10:00.
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String weekDay(Calendar calendar) {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Shown measurement time, "2024-06-22 08:30"; its first 10 characters are the date. */
    public static String getDateToTime(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** Shown birthday, "1990年05月01日". */
    public static String getDateToTime3(Date date) {
        return format("yyyy年MM月dd日", date);
    }

    /** Date sent to the server, "1990-05-01". */
    public static String getDateToTime4(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** measure_at sent to the server, "2024-06-22 08:30:05". */
    public static String getDateToTime6(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** Now to the minute; callers append ":ss". */
    public static String getNowTime2() {
        return getDateToTime(new Date());
    }

    /** Now to the second. */
    public static String getNowTimemiao() {
        return getDateToTime6(new Date());
    }

    /** Now as hour and minute in one number, 08:30 gives 830. */
    public static int getTimenum() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
    }

    public static String getCurrentDate() {
        return getDateToTime4(new Date());
    }

    public static String getWeek() {
        return weekDay(Calendar.getInstance());
    }

    /** The current week of the year, "2024-25"; equal within one week, different in the next. */
    public static String getNowWeek() {
        Calendar calendar = Calendar.getInstance();
        // The week-based year is used, not YEAR. A late-December day in week 1 then gives the next
        // year's "-1" and does not equal the first week of its own year.
        return calendar.getWeekYear() + "-" + calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /** Weekday of a time in milliseconds. */
    public static String getDayofWeek(Long time) {
        Calendar calendar = Calendar.getInstance();
        // time is unboxed here, so it must not be null.
        calendar.setTimeInMillis(time);
        return weekDay(calendar);
    }

    /** Weekday of a "yyyy-MM-dd" date, "" when it can't be read. */
    public static String getDayFromDateString(String date) {
        Date d = getStringToDate(date);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return weekDay(calendar);
    }

    /** "2024-06-22" gives "06-22"; text that can't be read is returned as it is. */
    public static String getMonthAndDay(String date) {
        Date d = getStringToDate(date);
        return d == null ? date : format("MM-dd", d);
    }

    /** "2024-06-22" gives "06月22日"; text that can't be read is returned as it is. */
    public static String convertDate(String date) {
        Date d = getStringToDate(date);
        return d == null ? date : format("MM月dd日", d);
    }

    /** "10:00:00" or "10:00" gives "10:00"; text that can't be read is returned as it is. */
    public static String getHourAndMin(String time) {
        Date d = parse("HH:mm", time);
        return d == null ? time : format("HH:mm", d);
    }

    /** "yyyy-MM-dd"; a longer text is read up to the date. */
    public static Date getStringToDate(String date) {
        return parse("yyyy-MM-dd", date);
    }

    /** A slot of the MMC schedule, "2024-06-22 10:00:00". */
    public static Date getMMCStringToDate(String dateTime) {
        return parse("yyyy-MM-dd HH:mm:ss", dateTime);
    }

    /** A slot of the other hospitals' schedule, "2024-06-22 10:00". */
    public static Date getYuyueStringToDate(String dateTime) {
        return parse("yyyy-MM-dd HH:mm", dateTime);
    }

    /**
     * The day a measurement screen is opened for ("yyyy-MM-dd") at the current time of day, so that
     * a to-do of another day is recorded on that day. Null when there is no date to read.
     */
    public static Date createDateWithMonthAndDayFrom(String date) {
        Date d = getStringToDate(date);
        if (d == null) {
            return null;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(d);
        Calendar now = Calendar.getInstance();
        // Only the date is replaced; the current hour, minute, second and millisecond stay.
        // "2024-06-20" opened at 14:05 gives 2024-06-20 14:05.
        now.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return now.getTime();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Both days are taken in the default time zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    /** Calendar days from date1 to date2: yesterday 23:00 to today 08:00 is 1. */
    public static long dayDiff(Date date1, Date date2) {
        // The result is negative when date2 is the earlier day.
        return Math.round((noonOf(date2) - noonOf(date1)) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * Counting noon to noon means a 23- or 25-hour day at a clock change still rounds to exactly
     * one day.
     */
    private static long noonOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Full years of age on a "yyyy-MM-dd" birthday, -1 when it can't be read or lies ahead. */
    public static int getYearDiff(String birthday) {
        Date d = getStringToDate(birthday);
        if (d == null) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(d);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Before this year's birthday, one year is taken off: born 1990-06-23, on 2024-06-22 the
        // age is 33. A 29 February birthday counts from 1 March in other years.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        // A birthday that lies ahead gives a negative count, returned as -1.
        return years < 0 ? -1 : years;
    }

    /**
     * The span from now to a "yyyy-MM-dd HH:mm:ss" time in its largest units, as many as precision
     * asks for: 12 days ago with precision 1 is "-12d". A span under the smallest unit asked for
     * gives "" (or "-" when past); a time that can't be read gives "".
     */
    public static String getFitTimeSpanByNow(String time, int precision) {
        Date d = parse("yyyy-MM-dd HH:mm:ss", time);
        if (d == null || precision <= 0) {
            return "";
        }
        // Positive for a time ahead, negative for one past.
        long millis = d.getTime() - System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        if (millis < 0) {
            sb.append("-");
            millis = -millis;
        }
        String[] units = {"d", "h", "m", "s", "ms"};
        long[] unitLen = {24 * 60 * 60 * 1000L, 60 * 60 * 1000L, 60 * 1000L, 1000L, 1L};
        // At most five units are used. A unit with a count of zero is left out but still uses up
        // precision: 2d 0h 5m with precision 2 gives "2d".
        for (int i = 0; i < Math.min(precision, units.length); i++) {
            if (millis >= unitLen[i]) {
                long n = millis / unitLen[i];
                millis -= n * unitLen[i];
                sb.append(n).append(units[i]);
            }
        }
        return sb.toString();
    }

    /**
     * The next count days from today: weekday ("周六"), short date ("06-22") and full date
     * ("2024-06-22") of each, in the three lists, which are emptied first.
     */
    public static void getDaysAndDates(ArrayList<String> dayList, ArrayList<String> dateList,
                                       ArrayList<String> fullDateList, int count) {
        dayList.clear();
        dateList.clear();
        fullDateList.clear();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            dayList.add(weekDay(calendar));
            dateList.add(format("MM-dd", calendar.getTime()));
            fullDateList.add(format("yyyy-MM-dd", calendar.getTime()));
            // Adding to DAY_OF_MONTH rolls over the month and the year: 06-30 is followed by
            // 07-01.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Points to show: 9800 stays "9800", 12345 gives "1.2万". */
    public static String intChange2Str(int number) {
        // Negative numbers are under 10000 too, so they stay as plain digits.
        if (number < 10000) {
            return String.valueOf(number);
        }
        // Locale.CHINA keeps "." as the decimal mark on any device.
        return String.format(Locale.CHINA, "%.1f万", number / 10000.0);
    }
}
