/*
 * Adds and deletes events in the device calendar through the CalendarContract provider. Each
 * public method first checks both calendar permissions. If either is missing, it shows a
 * PermissionHintDialog and continues to the internal method only when the user taps OK. The
 * internal method then requests the permissions through PermissionX before it touches the
 * provider. Events are matched by exact start, end and title, so adding the same event twice
 * creates no copy and deletion can find its target. Add results go to an AddEventCallback, while
 * deletion reports only to the log.
 */
package com.prinozo.mmcassistant.util.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.view.PermissionHintDialog;

import java.util.List;
import java.util.TimeZone;

public class CalendarHelper {

    /**
     * Both permissions are requested together, so allGranted in the PermissionX result is true
     * only when the read and the write permission are both granted.
     */
    private static final String[] sPermissions = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * startTime and endTime are epoch milliseconds, stored as DTSTART and DTEND. reminderMins is
     * how many minutes before the start the reminder fires. Cancelling the hint dialog reports
     * onFailed.
     */
    public static void addEventToCalendar(FragmentActivity activity, long startTime,
                                          long endTime, int reminderMins, String title, String desc, AddEventCallback callback) {

        Log.d("ZZCalendar", "addEventToCalendar: " + startTime + ",title:" + title + ",reminderMins:" + reminderMins);

        if (activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            addEventToCalendar_internal(activity, startTime, endTime, reminderMins, title, desc, callback);
        } else {
            new PermissionHintDialog(9, new PermissionHintDialog.Callback() {
                @Override
                public void onOK() {
                    addEventToCalendar_internal(activity, startTime, endTime, reminderMins, title, desc, callback);
                }

                @Override
                public void onCancel() {
                    callback.onFailed();
                }
            }).showDialog(activity.getSupportFragmentManager());
        }
    }

    /**
     * The steps run in this order: permission result, target calendar, duplicate check, event
     * insert, reminder insert, callback. A denied permission or a missing calendar stops the
     * sequence with onFailed before anything is written.
     */
    private static void addEventToCalendar_internal(FragmentActivity activity, long startTime,
                                                    long endTime, int reminderMins, String title, String desc, AddEventCallback callback) {
        Log.d("ZZCalendar", "addEventToCalendar_internal: " + startTime + ",title:" + title);

        PermissionX.init(activity)
                .permissions(sPermissions)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (!allGranted) {
                            callback.onFailed();
                        } else {
                            Log.d("ZZCalendar", "addEventToCalendar: permission granted");

                            // Takes whichever calendar the provider lists first (see
                            // getCalendarId). -1 means there are no calendars.
                            long calID = getCalendarId();
                            if (calID == -1L) {
                                callback.onFailed();
                                return;
                            }

                            // An existing event with the same start, end and title counts as
                            // success. The method returns before inserting, so repeated calls add
                            // neither a second event nor a second reminder.
                            long eventId = getEventId(startTime, endTime, title);
                            if (eventId != -1L) {
                                Log.d("ZZCalendar", "Event already added: " + eventId);
                                callback.onSuccess();
                                return;
                            }

                            ContentResolver cr = App.sApp.getContentResolver();
                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.DTSTART, startTime);
                            values.put(CalendarContract.Events.DTEND, endTime);
                            values.put(CalendarContract.Events.TITLE, title);
                            values.put(CalendarContract.Events.DESCRIPTION, desc);
                            values.put(CalendarContract.Events.CALENDAR_ID, calID);
                            // The provider needs an event timezone for an event that is not
                            // all-day, so the device's default zone ID is used.
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                            values.put(CalendarContract.Events.ALL_DAY, 0);
                            Uri event = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                            // A null Uri from insert is treated as a failed insert.
                            long savedEventId = event == null ? -1L : Long.parseLong(event.getLastPathSegment());

                            // The new row's id is the last path segment of the returned Uri; a Uri
                            // ending in /events/57, for example, gives 57. The value is -1 only
                            // when insert returned null.
                            if (savedEventId != -1L) {
                                Log.d("ZZCalendar", "Event added with ID: " + savedEventId);
                                // 添加提醒
                                ContentValues reminders = new ContentValues();
                                // The reminder is tied to the new event through EVENT_ID, and
                                // METHOD_ALERT asks for an alert reminderMins before DTSTART. The
                                // Uri returned by this insert is not checked, and success is
                                // reported once the event row exists.
                                reminders.put(CalendarContract.Reminders.EVENT_ID, savedEventId);
                                reminders.put(CalendarContract.Reminders.MINUTES, reminderMins);
                                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
                                callback.onSuccess();
                            } else {
                                Log.e("ZZCalendar", "Failed to add event");
                                callback.onFailed();
                            }
                        }

                    }
                });
    }

    /**
     * desc plays no part in finding the event; only start, end and title are matched. There is no
     * callback, and cancelling the hint dialog does nothing.
     */
    public static void delEventToCalendar(FragmentActivity activity, long startTime,
                                          long endTime, String title, String desc) {

        Log.d("ZZCalendar", "delEventToCalendar: " + startTime + ",title:" + title);

        if (activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            delEventToCalendar_internal(activity, startTime, endTime, title, desc);
        } else {
            new PermissionHintDialog(9, new PermissionHintDialog.Callback() {
                @Override
                public void onOK() {
                    delEventToCalendar_internal(activity, startTime, endTime, title, desc);
                }

                @Override
                public void onCancel() {

                }
            }).showDialog(activity.getSupportFragmentManager());
        }
    }

    /**
     * If the permissions are denied, or no matching event exists, the method returns after at most
     * a log line.
     */
    private static void delEventToCalendar_internal(FragmentActivity activity, long startTime,
                                                    long endTime, String title, String desc) {
        Log.d("ZZCalendar", "delEventToCalendar_internal: " + startTime + ",title:" + title);

        PermissionX.init(activity)
                .permissions(sPermissions)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            // When several events share the same start, end and title, only the
                            // first row returned is deleted.
                            long savedEventId = getEventId(startTime, endTime, title);
                            if (savedEventId == -1L) {
                                Log.d("ZZCalendar", "delEventToCalendar: can not find event");
                                return;
                            }

                            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, savedEventId);
                            // The event is deleted by its id in the Events URI, and the returned
                            // row count is used only for logging.
                            int rows = App.sApp.getContentResolver().delete(deleteUri, null, null);

                            if (rows > 0) {
                                Log.d("ZZCalendar", "Event with ID: " + savedEventId + " has been deleted.");
                            } else {
                                Log.e("ZZCalendar", "Failed to delete event with ID: " + savedEventId);
                            }
                        }

                    }
                });
    }

    /**
     * 根据日程的开始时间、结束时间和标题来获取日程 ID
     *
     * @param startMillis 开始时间毫秒
     * @param endMillis   结束时间毫秒
     * @param title       日程标题
     * @return 日程的 ID，如果找不到则返回 -1
     */
    private static long getEventId(long startMillis, long endMillis, String title) {
        // The search covers events in every calendar, not only the one getCalendarId picks. The
        // three values are passed as selection arguments rather than written into the SQL text,
        // and the cursor is closed on both the found and the not-found paths.
        Cursor cursor = App.sApp.getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                // 查询条件：开始时间、结束时间和标题
                CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.DTEND + " = ? AND " + CalendarContract.Events.TITLE + " = ?",
                new String[]{String.valueOf(startMillis), String.valueOf(endMillis), title},
                null
        );

        // 取第一条结果
        if (cursor != null && cursor.moveToFirst()) {
            // _ID is part of the projection, so getColumnIndex returns a valid index here.
            long id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
            cursor.close();
            return id;
        }
        if (cursor != null) {
            cursor.close();
        }

        // 如果没有结果，返回 -1
        return -1L;
    }

    /**
     * Queries every calendar with no selection or sort order and returns the _ID of the first row.
     * It returns -1 when the cursor is null, empty, or lacks the _ID column.
     */
    private static long getCalendarId() {

        long calendarId = -1L;
        ContentResolver contentResolver = App.sApp.getContentResolver();

        String[] projection = new String[]{CalendarContract.Calendars._ID};
        Cursor cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                projection, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(CalendarContract.Calendars._ID);
            if (idIndex >= 0) {
                calendarId = cursor.getLong(idIndex);
                Log.d("Calendar", "Calendar ID: " + calendarId);
            }
            cursor.close();
        } else {
            Log.d("Calendar", "No calendars found or cursor is null");
            if (cursor != null) {
                cursor.close();
            }
        }

        return calendarId;
    }

    /**
     * Receives the outcome of addEventToCalendar. onSuccess is also called when a matching event
     * already existed, and onFailed covers a cancelled dialog, denied permissions, no calendar, or
     * a failed event insert.
     */
    public interface AddEventCallback {
        public void onSuccess();

        public void onFailed();
    }
}
