/*
 * Creates, changes and removes repeating events in the device calendar through Android's
 * CalendarContract provider, so that each of the app's reminders shows up there with an alert.
 * Each public entry point first checks READ_CALENDAR and WRITE_CALENDAR. If either is missing, it
 * shows a PermissionHintDialog first, and on OK it moves on to the matching internal method. That
 * internal method requests the permissions through PermissionX and does all provider work inside
 * the result callback. The app's int eventId is linked to the provider's event row id by a
 * PrefMMKV long under "ReminderCalendar_" + eventId: add writes it, update and delete read it, and
 * 0 means no link. Start times come from getDailyMillis or getNextTargetDayMillis and repeat rules
 * from getRepeatString, all chosen by repeatEnum, where 0 means daily and 1 to 7 mean Monday to
 * Sunday.
 */
package com.prinozo.mmcassistant.util.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.view.PermissionHintDialog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * All members are static and the class holds no per-call state; the only shared data outside it is
 * the PrefMMKV mapping and the calendar provider.
 */
public class ReminderCalendarHelper {
    /**
     * Both permissions are requested as one group, and the internal methods go on only when the
     * whole group is granted.
     */
    private static final String[] sPermissions = new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * Used by add and update to report the outcome; del takes no callback, so its result is
     * visible only in the log.
     */
    public interface AddEventCallback {
        void onSuccess();
        void onFailed();
    }

    /**
     * Entry point for a new reminder; it returns before the event exists, and the outcome arrives
     * later through callback.
     */
    public static void add(FragmentActivity activity, int eventId, int repeatEnum, int hour, int minute, String title, AddEventCallback callback) {
        Log.d("ZZCalendar", "add: " + hour + ":" + minute + ",title:" + title + ",repeat:" + repeatEnum + ",eventId:" + eventId);

        // Fast path: with both permissions already held, the hint dialog is skipped and
        // add_internal runs at once.
        if (activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) ==  PackageManager.PERMISSION_GRANTED &&
                activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) ==  PackageManager.PERMISSION_GRANTED) {
            add_internal(activity, eventId, repeatEnum, hour, minute, title, callback);
        } else {
            // The hint dialog comes before any system permission prompt; cancelling it reports
            // onFailed without requesting anything.
            new PermissionHintDialog(9, new PermissionHintDialog.Callback() {
                @Override
                public void onOK() {
                    add_internal(activity, eventId, repeatEnum, hour, minute, title, callback);
                }

                @Override
                public void onCancel() {
                    callback.onFailed();
                }
            }).showDialog(activity.getSupportFragmentManager());
        }
    }

    /**
     * Even on the fast path the permissions go through PermissionX again, so the insert itself
     * always happens inside onResult and not on this call's stack.
     */
    private static void add_internal(FragmentActivity activity, int eventId, int repeatEnum, int hour, int minute, String title, AddEventCallback callback) {
        Log.d("ZZCalendar", "add_internal title:" + title);
        PermissionX.init(activity)
                .permissions(sPermissions)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // On denial the caller is told first, then an alert offers to open the
                        // app's settings page, where the permission can still be switched on by
                        // hand.
                        if (!allGranted) {
                            Log.d("ZZCalendar", "add_internal: permission failed");
                            callback.onFailed();
                            showAlert(activity);
                            return;
                        }

                        Log.d("ZZCalendar", "add_internal: permission granted");

                        // getCalendarId returns -1 when the provider has no calendar row, and
                        // nothing can be inserted without a CALENDAR_ID.
                        long calID = getCalendarId();
                        if (calID == -1) {
                            callback.onFailed();
                            return;
                        }

                        try {
                            ContentResolver cr = App.sApp.getContentResolver();
                            ContentValues values = new ContentValues();

                            long startMillis = 0;
                            // repeatEnum 0 gives a daily rule starting at the next occurrence of
                            // hour:minute; for example, repeatEnum 3 gives "FREQ=WEEKLY;BYDAY=WE"
                            // starting on the next Wednesday at that time.
                            if (repeatEnum == 0) {
                                values.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
                                startMillis = getDailyMillis(hour, minute);
                            } else {
                                values.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;BYDAY=" + getRepeatString(repeatEnum));
                                startMillis = getNextTargetDayMillis(repeatEnum, hour, minute);
                            }
                            values.put(CalendarContract.Events.DTSTART, startMillis);
                            // Each occurrence lasts one hour: 60 * 60 * 1000 = 3,600,000 ms after
                            // DTSTART.
                            values.put(CalendarContract.Events.DTEND, startMillis + 60 * 60 * 1000);
                            values.put(CalendarContract.Events.TITLE, title);
                            values.put(CalendarContract.Events.DESCRIPTION, "");
                            values.put(CalendarContract.Events.CALENDAR_ID, calID);
                            // The device's default zone ID is stored, so the provider expands the
                            // rule in local time, the same zone Calendar.getInstance used to
                            // compute startMillis.
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                            values.put(CalendarContract.Events.ALL_DAY, 0);

                            // The provider answers with the new event's content URI, whose last
                            // segment is its row id; a null URI or a non-numeric segment throws
                            // and ends in the catch below as onFailed.
                            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                            long eventID = Long.parseLong(uri.getLastPathSegment());
                            if (eventID != -1L) {
                                Log.d("ZZCalendar", "Event added with ID: " + eventID);

                                ContentValues reminderValues = new ContentValues();
                                reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
                                // One alert-style reminder five minutes before each occurrence,
                                // tied to the new event through EVENT_ID.
                                reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
                                reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

                                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

                                // The mapping is written only after the event and its reminder are
                                // inserted; adding again for the same eventId overwrites the
                                // stored row id.
                                String key = "ReminderCalendar_" + eventId;
                                PrefMMKV.get().putLong(key, eventID);

                                callback.onSuccess();
                            } else {
                                Log.e("ZZCalendar", "Failed to add event");
                                callback.onFailed();
                            }

                        } catch (Exception e) {
                            // Any provider or parsing exception is reported as onFailed; a row
                            // inserted before the failure stays in the calendar.
                            Log.e("ZZCalendar", "add_internal:" + e );

                            callback.onFailed();
                        }

                    }
                });
    }

    /**
     * Removes the calendar event linked to eventId; it has no callback, so callers get no success
     * or failure signal.
     */
    public static void del(FragmentActivity activity, int eventId) {
        Log.d("ZZCalendar", "del: " + eventId);

        if (activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) ==  PackageManager.PERMISSION_GRANTED &&
                activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) ==  PackageManager.PERMISSION_GRANTED) {
            del_internal(activity, eventId);
        } else {
            new PermissionHintDialog(9, new PermissionHintDialog.Callback() {
                @Override
                public void onOK() {
                    del_internal(activity, eventId);
                }

                // Cancelling here ends the delete with no request and no notification.
                @Override
                public void onCancel() {
                }
            }).showDialog(activity.getSupportFragmentManager());
        }
    }

    private static void del_internal(FragmentActivity activity, int eventId) {
        Log.d("ZZCalendar", "del_internal: " + eventId);
        PermissionX.init(activity)
                .permissions(sPermissions)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // Unlike add and update, a denial here returns quietly with no settings
                        // alert.
                        if (!allGranted) {
                            return;
                        } else {
                            String key = "ReminderCalendar_" + eventId;
                            // The default 0 stands for "never linked", so an eventId that was
                            // never added ends here with only a log line.
                            long eventID = PrefMMKV.get().getLong(key, 0);
                            Log.d("ZZCalendar", "del_internal: get calendarEventId: " + eventID);
                            if (eventID == 0) {
                                Log.d("ZZCalendar", "del_internal: can not find event");
                                return;
                            }

                            try {
                                ContentResolver cr = App.sApp.getContentResolver();
                                // Deletes by appending the stored row id to the events URI;
                                // rowsDeleted is 0 when the provider has no row with that id.
                                int rowsDeleted = cr.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID), null, null);
                                if (rowsDeleted > 0) {
                                    Log.d("ZZCalendar", "del_internal: Event with ID: " + eventId + " has been deleted.");
                                } else {
                                    Log.e("ZZCalendar", "del_internal: Failed to delete event with ID: " + eventId);
                                }
                            } catch (Exception e) {
                                Log.e("ZZCalendar", "del_internal: exception: " + e);
                            }
                        }
                    }
                });
    }

    /**
     * Reuses the existing calendar event when a link is stored; otherwise it behaves exactly like
     * add.
     */
    public static void update(FragmentActivity activity, int eventId, int repeatEnum, int hour, int minute, String title, AddEventCallback callback) {
        Log.d("ZZCalendar", "update: " + hour + ":" + minute + ",title:" + title + ",repeat:" + repeatEnum + ",eventId:" + eventId);

        String key = "ReminderCalendar_" + eventId;
        long calendarEventId = PrefMMKV.get().getLong(key, 0);
        // With no stored link there is nothing to update, so add handles the permissions, the
        // insert and the new mapping.
        if (calendarEventId == 0) {
            Log.d("ZZCalendar", "update: can not find calendar id");
            add(activity, eventId, repeatEnum, hour, minute, title, callback);
            return;
        }

        if (activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) ==  PackageManager.PERMISSION_GRANTED &&
                activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) ==  PackageManager.PERMISSION_GRANTED) {
            update_internal(activity, eventId, repeatEnum, hour, minute, title, callback);
        } else {
            new PermissionHintDialog(9, new PermissionHintDialog.Callback() {
                @Override
                public void onOK() {
                    update_internal(activity, eventId, repeatEnum, hour, minute, title, callback);
                }

                @Override
                public void onCancel() {
                    callback.onFailed();
                }
            }).showDialog(activity.getSupportFragmentManager());
        }
    }

    /**
     * Shares add_internal's permission handling and field set; the only difference is that it
     * writes to the linked row instead of always inserting.
     */
    private static void update_internal(FragmentActivity activity, int eventId, int repeatEnum, int hour, int minute, String title, AddEventCallback callback) {
        Log.d("ZZCalendar", "update_internal: title:" + title);

        PermissionX.init(activity)
                .permissions(sPermissions)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (!allGranted) {
                            Log.d("ZZCalendar", "update_internal: permission failed");
                            callback.onFailed();
                            showAlert(activity);
                            return;
                        }

                        Log.d("ZZCalendar", "update_internal: permission granted");
                        long calID = getCalendarId();
                        if (calID == -1) {
                            callback.onFailed();
                            return;
                        }

                        try {
                            String key = "ReminderCalendar_" + eventId;
                            // The link is read again inside the callback rather than taken from
                            // update, so it reflects the stored value when the request finishes.
                            long calendarEventId = PrefMMKV.get().getLong(key, 0);

                            ContentResolver cr = App.sApp.getContentResolver();
                            ContentValues values = new ContentValues();

                            long startMillis = 0;
                            if (repeatEnum == 0) {
                                values.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
                                startMillis = getDailyMillis(hour, minute);
                            } else {
                                values.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;BYDAY=" + getRepeatString(repeatEnum));
                                startMillis = getNextTargetDayMillis(repeatEnum, hour, minute);
                            }
                            // Every event column is rewritten, so changing from daily to weekly
                            // also replaces RRULE and DTSTART, and the start is recomputed from
                            // the current time.
                            values.put(CalendarContract.Events.DTSTART, startMillis);
                            values.put(CalendarContract.Events.DTEND, startMillis + 60 * 60 * 1000);
                            values.put(CalendarContract.Events.TITLE, title);
                            values.put(CalendarContract.Events.DESCRIPTION, "");
                            values.put(CalendarContract.Events.CALENDAR_ID, calID);
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                            values.put(CalendarContract.Events.ALL_DAY, 0);

                            // The reminder row is not touched, so the existing 5-minute alert
                            // carries over. When rowsUpdated is 0 and no row matched, the event is
                            // inserted again with its reminder, and the mapping is stored anew.
                            int rowsUpdated = cr.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEventId), values, null, null);
                            if (rowsUpdated == 0) {
                                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                                long newEventId = Long.parseLong(uri.getLastPathSegment());
                                ContentValues reminderValues = new ContentValues();
                                reminderValues.put(CalendarContract.Reminders.EVENT_ID, newEventId);
                                reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
                                reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
                                PrefMMKV.get().putLong(key, newEventId);
                            }
                            // Success is reported both when the row was updated in place and when
                            // it was inserted again.
                            callback.onSuccess();
                            Log.d("ZZCalendar", "update_internal: update success:" + rowsUpdated);
                        } catch (Exception e) {
                            Log.d("ZZCalendar", "update_internal: update exception:" + e);
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * Returns the next time, today or tomorrow, at hour:minute in the default time zone; for
     * example, at 21:30 a request for 8:00 gives 8:00 tomorrow, and one for 22:00 gives 22:00
     * today.
     */
    private static long getDailyMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();

        // 设置小时和分钟
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // 如果时间已经过去，设置为第二天的同一时间
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Gives the next date that falls on targetDay (1 = Monday … 7 = Sunday) at hour:minute; it is
     * only called with non-zero repeatEnum values, since 0 takes the daily path.
     */
    private static long getNextTargetDayMillis(int targetDay, int hour, int minute) {
        int myDayOfWeek = -1;
        if (targetDay == 7) {
            myDayOfWeek = Calendar.SUNDAY;
        } else {
            // java.util.Calendar numbers days from SUNDAY = 1 through SATURDAY = 7, so Monday (1)
            // becomes 2 and Saturday (6) becomes 7.
            myDayOfWeek = 1 + targetDay;
        }

        // 获取当前时间
        Calendar calendar = Calendar.getInstance();

        // 获取当前周几
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // On the target weekday itself the time decides: still ahead means today, already past
        // means the same weekday a week later.
        if (currentDayOfWeek == myDayOfWeek) {
            // 设置时间为指定时间
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            // 如果今天的时间已经过去，则设置为下周同一天的时间
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 7);
            }
        } else {
            // 计算到目标星期几的天数
            int daysUntilMyDay = (myDayOfWeek - currentDayOfWeek + 7) % 7;
            // Worked case: today is Friday (6) and the target is Monday (2), so (2 - 6 + 7) % 7 =
            // 3 days ahead; adding 7 keeps the result non-negative before the modulo.
            calendar.add(Calendar.DAY_OF_MONTH, daysUntilMyDay);

            // 设置时间为指定时间
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Shown only after a PermissionX denial in add or update; the positive button opens this app's
     * system details page, where the calendar permission can be granted.
     */
    private static void showAlert(FragmentActivity activity) {
        // 创建并显示AlertDialog
        new AlertDialog.Builder(activity)
                .setMessage("我们需要日历访问权限。请前往设置页面开启权限。")
                .setPositiveButton("去设置", (dialog, which) -> {
                    // Each click is first passed to VdsAgent, then the button's own action runs.
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    // 打开应用程序的设置页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme with the app's package name tells the settings screen
                    // which app's details to open.
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Returns the _ID of the first calendar row the provider returns, or -1 when there is none;
     * the cursor is closed on every path.
     */
    private static long getCalendarId() {
        ContentResolver cr = App.sApp.getContentResolver();
        String[] projection = new String[]{CalendarContract.Calendars._ID};
        // With no selection or sort order, the chosen calendar is simply the provider's first row;
        // it is not filtered by account or by access level.
        Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);

        long calendarId = -1;

        if (cursor != null && cursor.moveToFirst()) {
            // 获取第一个日历的 _ID 列索引
            int columnIndex = cursor.getColumnIndex(CalendarContract.Calendars._ID);

            // A missing _ID column leaves calendarId at -1, so the callers treat it the same as no
            // calendar at all.
            if (columnIndex >= 0) {
                calendarId = cursor.getLong(columnIndex);
                Log.d("Calendar", "Calendar ID: " + calendarId);
            }

            // 记得关闭游标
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
     * Maps repeatEnum to the two-letter RFC 5545 BYDAY code used in the weekly RRULE.
     */
    private static String getRepeatString(int repeatEnum) {
        if (repeatEnum == 1) {
            return "MO";
        } else if(repeatEnum == 2) {
            return "TU";
        } else if(repeatEnum == 3) {
            return "WE";
        } else if(repeatEnum == 4) {
            return "TH";
        } else if(repeatEnum == 5) {
            return "FR";
        } else if(repeatEnum == 6) {
            return "SA";
        } else {
            // Any value outside 1 to 6, including 7, yields Sunday.
            return "SU";
        }
    }
}
