/*
 * Drives ReminderCalendarHelper's add, update and del against the calendar provider that
 * PhoneProviders installs, then reads the Events and Reminders tables back through App.sApp's
 * content resolver to check what was written. Each test builds a page with calendar read and write
 * granted, calls the helper, and idles StartDriver before reading, so the helper's pending work
 * has run. Every AddEventCallback appends its outcome to one shared buffer in call order, so the
 * final string shows how many callbacks fired and that none failed; del takes no callback and adds
 * nothing.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.util.calendar.ReminderCalendarHelper;
import com.prinozo.server.StandInRunner;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** A reminder that a page sets (reminderAction): a repeating event in the phone's calendar, updated and removed. */
@RunWith(StandInRunner.class)
public class ReminderCalendarTest {
    /**
     * Shared by every callback() made in one test; JUnit builds a new test instance per method, so
     * it starts empty in each test.
     */
    private final StringBuilder results = new StringBuilder();

    private ReminderCalendarHelper.AddEventCallback callback() {
        return new ReminderCalendarHelper.AddEventCallback() {
            @Override
            public void onSuccess() {
                results.append("ok;");
            }

            @Override
            public void onFailed() {
                results.append("failed;");
            }
        };
    }

    /** A page of the app on a phone with a calendar that it may read and write. */
    private static FragmentActivity pageWithCalendar() {
        PhoneProviders.install();
        shadowOf(App.sApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Returns null when the Events table is empty, which is how a delete is checked; otherwise it
     * asserts exactly one row, so a duplicate event left by add or update fails here.
     */
    private static String[] event() {
        try (Cursor c = App.sApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"title", "rrule", "dtstart", "dtend"}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            assertEquals(1, c.getCount());
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        }
    }

    @Test
    public void aWeeklyReminderFallsOnItsDay_anUpdateRewritesIt_deleteRemovesIt() {
        FragmentActivity page = pageWithCalendar();

        // The 7 is the key that update and del use below; the 3, 8 and 30 come back as a Wednesday
        // at 08:30 with rule FREQ=WEEKLY;BYDAY=WE.
        ReminderCalendarHelper.add(page, 7, 3, 8, 30, "量血压", callback());
        StartDriver.idle();
        String[] event = event();
        assertEquals("量血压", event[0]);
        assertEquals("FREQ=WEEKLY;BYDAY=WE", event[1]);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(Long.parseLong(event[2]));
        assertEquals(Calendar.WEDNESDAY, start.get(Calendar.DAY_OF_WEEK));
        assertEquals(8, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        // The first occurrence must lie ahead of now, so the start is the next Wednesday at 08:30,
        // not one already past.
        assertTrue(start.getTimeInMillis() > System.currentTimeMillis());
        // dtend minus dtstart must be 3600000 ms, one hour.
        assertEquals(3600000L, Long.parseLong(event[3]) - start.getTimeInMillis());
        try (Cursor alert = App.sApp.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)) {
            assertTrue(alert.moveToFirst());
            assertEquals(5, alert.getInt(alert.getColumnIndex("minutes")));
        }

        // Same key 7, with 0 where add had 3, gives FREQ=DAILY; event() still asserts a single
        // row, so update rewrites the event rather than adding a second.
        ReminderCalendarHelper.update(page, 7, 0, 21, 0, "服药", callback());
        StartDriver.idle();
        event = event();
        assertEquals("服药", event[0]);
        assertEquals("FREQ=DAILY", event[1]);

        ReminderCalendarHelper.del(page, 7);
        StartDriver.idle();
        // Only two ok entries: add and update report once each, and del reports nothing.
        assertEquals(null, event());
        assertEquals("ok;ok;", results.toString());
    }

    @Test
    public void anUpdateAfterTheUserDeletedTheEvent_addsItAgain() {
        FragmentActivity page = pageWithCalendar();

        ReminderCalendarHelper.add(page, 8, 0, 8, 0, "量血压", callback());
        StartDriver.idle();
        // Removes every event outside the helper, as the user would in the phone's calendar.
        App.sApp.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, null, null);

        // update must find its event gone and add it again; the second ok shows this counts as
        // success, not failure.
        ReminderCalendarHelper.update(page, 8, 0, 21, 0, "服药", callback());
        StartDriver.idle();
        String[] event = event();
        assertEquals("服药", event[0]);
        assertEquals("FREQ=DAILY", event[1]);
        assertEquals("ok;ok;", results.toString());
    }
}
