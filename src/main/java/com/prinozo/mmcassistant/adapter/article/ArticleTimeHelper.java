/*
 * Turns server timestamps in the yyyy-MM-dd HH:mm:ss form into short display labels, and parses or
 * formats that same form. One static SimpleDateFormat with the default locale is shared by all
 * three methods.
 */
package com.prinozo.mmcassistant.adapter.article;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ArticleTimeHelper {

    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatTime(String time) {
        try {
            String date = "yyyy-MM-dd";
            String preStr = null;
            Date currentDate =  new Date();
            // A parse error, including one from a null time, lands in the catch, which returns the
            // original string unchanged.
            Date postDate = format.parse(time);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);

            Calendar postCalendar = Calendar.getInstance();
            postCalendar.setTime(postDate);

            // Within the same calendar year, a day-of-year difference of 0 gives the today prefix
            // with HH:mm, and 1 gives the yesterday prefix with HH:mm. Any other difference,
            // including a future day, gives MM-dd. A different year keeps yyyy-MM-dd, so a post
            // from the last evening of the previous year, read the next morning, shows the full
            // date.
            if (calendar.get(Calendar.YEAR) == postCalendar.get(Calendar.YEAR)) {
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                int postDayOfYear = postCalendar.get(Calendar.DAY_OF_YEAR);
                if (dayOfYear - postDayOfYear == 0) {
                    date = "HH:mm";
                    preStr = "今天";
                }else if (dayOfYear - postDayOfYear == 1) {
                    date = "HH:mm";
                    preStr = "昨天";
                }else {
                    date = "MM-dd";
                }
            }
            SimpleDateFormat formatDay = new SimpleDateFormat(date, Locale.getDefault());

            String formatPostDate = formatDay.format(postDate);
            if (!TextUtils.isEmpty(preStr)) {
                return preStr + " " + formatPostDate;
            } else {
                return formatPostDate;
            }

        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Returns null when the string cannot be parsed.
     */
    public static Date getDate(String time) {
        try {
         return format.parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDateString(Date time) {
        return format.format(time);
    }
}
