/*
 * Checks ArticleTimeHelper.formatTime on texts built from the current clock. Today and yesterday
 * give a day word with the time, two days back gives only month and day, a date in 2019 gives the
 * whole date, and text it cannot read comes back unchanged.
 */
package com.prinozo.mmcassistant.adapter.article;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The short times that the article lists show. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTimeHelperTest {
    private static String stamp(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    @Test
    public void formatsByHowLongAgo() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        assertEquals("今天 00:05", ArticleTimeHelper.formatTime(stamp(c)));

        // Stepping back two days only when the day of year is above 2 keeps both days in the
        // current year; in the first days of January those two cases are skipped.
        if (c.get(Calendar.DAY_OF_YEAR) > 2) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals("昨天 00:05", ArticleTimeHelper.formatTime(stamp(c)));
            c.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals(new SimpleDateFormat("MM-dd", Locale.US).format(c.getTime()),
                    ArticleTimeHelper.formatTime(stamp(c)));
        }
        assertEquals("2019-03-04", ArticleTimeHelper.formatTime("2019-03-04 08:00:00"));
        assertEquals("not a time", ArticleTimeHelper.formatTime("not a time"));
    }
}
