package com.prinozo.mmcassistant;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Test helper: the phone's calendar and media store, which Robolectric lacks. Rows are kept in an
 * SQLite table per kind (the URI's last named segment: calendars, events, reminders, media); a
 * media row's file is written under target/phone-media. The calendar has one local calendar.
 */
public class PhoneProviders extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * One class serves both authorities. Robolectric makes a separate instance for each, so the
     * calendar and media stores do not share a database.
     */
    public static void install() {
        Robolectric.setupContentProvider(PhoneProviders.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProviders.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives as long as the provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title, description, dtstart INTEGER, dtend INTEGER, eventTimezone, allDay, rrule)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, minutes, method)");
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _display_name, mime_type, relative_path)");
        // The single calendar row gets _id 1.
        db.execSQL("INSERT INTO calendars (name) VALUES ('local')");
        return true;
    }

    private static String table(Uri uri) {
        // The table is the last all-non-digit segment, so events/7 maps to "events". The result is
        // "" when every segment is numeric or there are none.
        for (int i = uri.getPathSegments().size() - 1; i >= 0; i--) {
            String segment = uri.getPathSegments().get(i);
            if (!segment.matches("\\d+")) {
                return segment;
            }
        }
        return "";
    }

    /**
     * A trailing numeric id limits the call to that row, combined with any selection: events/7
     * with "title=?" becomes "_id = 7 AND (title=?)".
     */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        return "_id = " + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(table(uri), projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned URI is the table URI with the new row id appended.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The file of a media row. */
    public static File mediaFile(Uri uri) {
        // A path relative to the working directory. The file is named by row id plus ".jpg",
        // whatever the row's mime type.
        File dir = new File("target/phone-media");
        dir.mkdirs();
        return new File(dir, uri.getLastPathSegment() + ".jpg");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            return ParcelFileDescriptor.open(mediaFile(uri), ParcelFileDescriptor.parseMode(mode));
        } catch (Exception e) {
            // The checked exception is wrapped, since this override declares none.
            throw new IllegalStateException(e);
        }
    }
}
