/*
 * Opens DateDialog on a plain Robolectric activity, presses its positive button and reads the date
 * handed to the click listener. It checks that a start after today is brought back to today and
 * that turning the limit off keeps a past birthday.
 */
package com.prinozo.mmcassistant.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.prinozo.mmcassistant.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time picker of measurements and the birthday: it starts at the given day, never after today. */
@RunWith(RobolectricTestRunner.class)
public class DateDialogTest {

    private static Date pick(DateDialog dialog) {
        // A one-slot array lets the lambda store the result, because a captured local must be
        // effectively final.
        Date[] picked = new Date[1];
        dialog.setClicklistener((date, view) -> picked[0] = date);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper's queue lets work posted by the click finish before picked[0] is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return picked[0];
    }

    @Test
    public void keepsTheDayUpToToday() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        assertEquals(DateUtils.getCurrentDate(), DateUtils.getDateToTime4(pick(new DateDialog(activity, null, nextYear.getTime()))));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 7);
        tomorrow.set(Calendar.MINUTE, 45);
        // The tomorrow case runs only when tomorrow is still in this year. The day is then pulled
        // back to today, but the chosen 07:45 is kept.
        if (tomorrow.get(Calendar.YEAR) == nextYear.get(Calendar.YEAR) - 1) {
            Date picked = pick(new DateDialog(activity, null, tomorrow.getTime()));
            assertEquals(DateUtils.getCurrentDate() + " 07:45", DateUtils.getDateToTime(picked));
        }

        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MAY, 1);
        DateDialog dayOnly = new DateDialog(activity, new boolean[]{true, true, true, false, false, false}, birthday.getTime(), 1925);
        dayOnly.setLimitToCurrent(false);
        assertEquals("1990-05-01", DateUtils.getDateToTime4(pick(dayOnly)));
    }
}
