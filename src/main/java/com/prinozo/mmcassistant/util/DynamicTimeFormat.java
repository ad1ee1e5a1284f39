/*
 * Formats a date relative to now inside a caller-given template: DateUtils.dayDiff picks the
 * pattern, and the formatted time fills the template's %s.
 */
package com.prinozo.mmcassistant.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The "last updated" time of a pull-to-refresh header, put into the given text at %s: "今天 08:30",
 * "昨天 08:30", "06-22 08:30" this year, else "2023-06-22 08:30".
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    /**
     * Passed to String.format with the time text as its only argument.
     */
    private final String mFormat;

    public DynamicTimeFormat(String format) {
        super("yyyy-MM-dd HH:mm", Locale.CHINA);
        mFormat = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        // dayDiff counts calendar days, so 23:00 yesterday is 1 even when under 24 hours ago; a
        // future date gives a negative count and falls through to the year check.
        long days = DateUtils.dayDiff(date, now.getTime());
        if (days == 0) {
            pattern = "今天 HH:mm";
        } else if (days == 1) {
            pattern = "昨天 HH:mm";
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        String time = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        return toAppendTo.append(String.format(mFormat, time));
    }
}
