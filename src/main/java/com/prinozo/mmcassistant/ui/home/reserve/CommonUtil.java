/*
 * Turns a JSON appointment into an event in the Android calendar provider, with two reminders, and
 * deletes provider events by id. createCalendar parses the title, optional location and the start
 * and end times, asks checkCalendarAccount for the first calendar's id, and passes everything to
 * addCalendarEvent. addCalendarEvent inserts the event row and then one reminder row per lead
 * time. addCalendarAccount inserts a local calendar as a sync adapter, and deleteCalendar removes
 * one event by its numeric id. If no calendar exists, createCalendar adds nothing.
 */
package com.prinozo.mmcassistant.ui.home.reserve;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class CommonUtil {
    /**
     * Only createCalendar uses this context; the static helpers take their own.
     */
    private final Context context;
    /**
     * Raw URIs for the calendar provider's calendars, events and reminders tables, under the
     * authority com.android.calendar.
     */
    private static String CALANDER_URL = "content://com.android.calendar/calendars";
    private static String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";
    /**
     * These constants name and own the calendar that addCalendarAccount creates; the same account
     * name and type must also appear as query parameters on the insert URI.
     */
    private static String CALENDARS_NAME = "assistant_calendar";
    private static String CALENDARS_ACCOUNT_NAME = "owner@calendar.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = "MMC管家";
    private static final String TAG = "ReactNativeJS";

    public  CommonUtil(Context context){
        this.context = context;
    }

    /**
     * The calendar lookup runs outside the try. Inside it, a missing title or date key, or a date
     * that does not match the pattern, is logged and no event is added.
     */
    public void createCalendar(String param) {
        int calId;
        calId = checkCalendarAccount(context);
        // The lookup returns -1 when there is no calendar or the cursor is null, so the method
        // then returns silently.
        if(calId > 0) {
           try{
               JSONObject jsonObj = new JSONObject(param);
               String title = jsonObj.getString("title");
               // Location is optional and defaults to an empty string.
               String location = jsonObj.has("location")?jsonObj.getString("location"):"";
               //获取日历事件的开始时间和结束时间
               SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
               // SimpleDateFormat has no zone set, so the text is read in the device's default
               // time zone and becomes absolute epoch milliseconds.
               Date startDate = format.parse(jsonObj.getString("startDate"));
               Date endDate = format.parse(jsonObj.getString("endDate"));
               long start = startDate.getTime();
               long end = endDate.getTime();
               addCalendarEvent(context, calId,title,location,start,end);
            } catch (Exception e) {
                Log.w(TAG, "share Exception message -->>", e);           }
        }
    }

    // 获取第一个日历账户的id，没有则返回-1
    public static int checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALANDER_URL), null,
                null, null, null);
        // A null cursor means the provider query failed, which is reported as -1, the same as no
        // calendars.
        if(cursor == null){
            if(cursor != null)
                cursor.close();
            return -1;
        }
        try {
            int count = cursor.getCount();
            // 存在账户，取第一个账户的id返回
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 添加账户
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDER_URL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,"true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    // 添加日历事件
    public static long addCalendarEvent(Context context, int calId, String title
            , String location, long startTime, long endTime) {
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("eventLocation", location);
        event.put("calendar_id", calId);
        // Passing the values through Calendar and Date leaves them unchanged: setTimeInMillis
        // followed by getTime().getTime() yields the same millis.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(startTime);
        Date date1 = startDate.getTime();
        long DTSTART = date1.getTime();
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(endTime);
        Date date2 = endDate.getTime();
        long DTEND = date2.getTime();
        event.put(Events.DTSTART, DTSTART);
        event.put(Events.DTEND, DTEND);
        // hasAlarm is set because reminder rows are attached below.
        event.put("hasAlarm", 1);
        // The provider requires an event time zone on insert. It is fixed here, while DTSTART and
        // DTEND stay absolute millis taken from the device zone.
        event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
        if (newEvent == null) {
            return -1;
        }
        //添加提醒：提前1天和3天，1天=1440分钟
        int[] remindTime = {1440,4320};
        ContentResolver cr = context.getContentResolver();
        long eventID = ContentUris.parseId(newEvent);
        for (int i : remindTime) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            values.put(CalendarContract.Reminders.MINUTES,i);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // Each insert result is ignored, so a failed reminder still leaves the event in place
            // and its id is returned.
            cr.insert(Uri.parse(CALANDER_REMIDER_URL), values);
        }
        return eventID;
    }


    /**
     * coreid is an event id as decimal text, and null or empty returns at once. Integer.parseInt
     * throws for non-numeric text, and nothing catches it here.
     */
    public static void deleteCalendar(Context context,String coreid) {
        if(coreid == null || "".equals(coreid))
            return;
        // This query only confirms that the events table holds at least one row; the delete itself
        // targets the single row addressed by id.
        Cursor cur = context.getContentResolver().query(Uri.parse(CALANDER_EVENT_URL), null, null, null, null);
        try{
            if (cur != null && cur.getCount() >0){
                // Builds the events URI with the id appended as its last path segment, which
                // addresses exactly that event.
                Uri uri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), Integer.parseInt(coreid));
                context.getContentResolver().delete(uri, null,null);
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
