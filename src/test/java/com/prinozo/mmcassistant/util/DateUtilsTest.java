/*
 * Checks DateUtils against fixed dates and against the current clock: each format and its matching
 * parse, null for missing or mismatched input, day and year differences, and the span text counted
 * from now. The date helper builds local-time dates whose seconds are given and whose milliseconds
 * are zero, so a parsed result is equal only when every field matches.
 */
package com.prinozo.mmcassistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date texts that measurements, appointments and the profile send and show. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static Date date(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, milliseconds included, so two calls with the same numbers give
        // equal Dates; without it the current millisecond would make them differ.
        c.clear();
        // Calendar months start at 0, so June is passed in as 6 and set as 5.
        c.set(y, m - 1, d, h, min, s);
        return c.getTime();
    }

    @Test
    public void formatsAndReadsTheServerTexts() {
        Date d = date(2024, 6, 2, 8, 5, 9);
        assertEquals("2024-06-02 08:05", DateUtils.getDateToTime(d));
        assertEquals("2024-06-02 08:05:09", DateUtils.getDateToTime6(d));
        assertEquals("2024-06-02", DateUtils.getDateToTime4(d));
        assertEquals("2024年06月02日", DateUtils.getDateToTime3(d));

        assertEquals("10:00", DateUtils.getHourAndMin("10:00:00"));
        assertEquals("06-22", DateUtils.getMonthAndDay("2024-06-22"));
        assertEquals("周六", DateUtils.getDayFromDateString("2024-06-22"));
        assertEquals("06月22日", DateUtils.convertDate("2024-06-22"));

        assertEquals(date(2024, 6, 22, 10, 30, 0), DateUtils.getMMCStringToDate("2024-06-22 10:30:00"));
        assertEquals(date(2024, 6, 22, 10, 30, 0), DateUtils.getYuyueStringToDate("2024-06-22 10:30"));
        assertEquals(date(1990, 5, 1, 0, 0, 0), DateUtils.getStringToDate("1990-05-01"));
        assertNull(DateUtils.getStringToDate(null));
        // A date-only text does not fit the parser that expects the time as well, so it gives null
        // rather than a date at midnight.
        assertNull(DateUtils.getMMCStringToDate("2024-06-22"));
        assertNull(DateUtils.createDateWithMonthAndDayFrom("soon"));

        // A to-do of another day is measured on that day, at the time of day it is now.
        String before = DateUtils.getNowTime2().substring(11);
        // substring(11) keeps the HH:mm after the date and its space, and the clock is read both
        // before and after, so a minute that turns over in between still passes.
        String made = DateUtils.getDateToTime(DateUtils.createDateWithMonthAndDayFrom("2024-06-22"));
        String after = DateUtils.getNowTime2().substring(11);
        assertTrue(made, made.equals("2024-06-22 " + before) || made.equals("2024-06-22 " + after));
    }

    @Test
    public void countsDaysAgesAndSpans() {
        Calendar now = Calendar.getInstance();
        Calendar yesterdayLate = (Calendar) now.clone();
        yesterdayLate.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayLate.set(Calendar.HOUR_OF_DAY, 23);
        Calendar todayEarly = (Calendar) now.clone();
        todayEarly.set(Calendar.HOUR_OF_DAY, 0);
        // These two times are about an hour apart but fall on different calendar days, so dayDiff
        // gives 1: it counts calendar days, not 24-hour spans.
        assertEquals(1, DateUtils.dayDiff(yesterdayLate.getTime(), todayEarly.getTime()));
        assertEquals(0, DateUtils.dayDiff(todayEarly.getTime(), now.getTime()));
        assertTrue(DateUtils.isToday(todayEarly.getTime()));
        assertFalse(DateUtils.isSameDay(yesterdayLate.getTime(), todayEarly.getTime()));

        Calendar birth = (Calendar) now.clone();
        birth.add(Calendar.YEAR, -30);
        // Thirty years back to the day counts as 30; moving the birth one day later means this
        // year's birthday has not come yet, so the result drops to 29.
        assertEquals(30, DateUtils.getYearDiff(DateUtils.getDateToTime4(birth.getTime())));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, DateUtils.getYearDiff(DateUtils.getDateToTime4(birth.getTime())));
        assertEquals(-1, DateUtils.getYearDiff("0000-00-00"));

        Calendar past = (Calendar) now.clone();
        past.add(Calendar.DAY_OF_MONTH, -12);
        past.add(Calendar.HOUR_OF_DAY, -1);
        // At precision 1, twelve days and one hour back shows as -12d with the hour dropped, a
        // span of two hours shows only the sign, and a date-only text gives an empty string.
        assertEquals("-12d", DateUtils.getFitTimeSpanByNow(DateUtils.getDateToTime6(past.getTime()), 1));
        past.setTime(now.getTime());
        past.add(Calendar.HOUR_OF_DAY, -2);
        assertEquals("-", DateUtils.getFitTimeSpanByNow(DateUtils.getDateToTime6(past.getTime()), 1));
        assertEquals("", DateUtils.getFitTimeSpanByNow("2024-06-22", 1));
    }
}
