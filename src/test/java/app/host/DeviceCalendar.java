// Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric
// lacks: one primary calendar and the events put in it, in an in-memory SQLite database.
package app.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import java.util.Arrays;

/** Serves content://com.android.calendar/calendars and /events, with /ID for one row. */
public class DeviceCalendar extends ContentProvider {

    /**
     * In-memory SQLite database made in onCreate; setUpHost builds a new provider each time, so
     * each run starts with only the seeded calendar.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names come from CalendarContract, so the app's projections and ContentValues
        // match them as they would on a device.
        db.execSQL("CREATE TABLE calendars (" + Calendars._ID + " INTEGER PRIMARY KEY, " + Calendars.ACCOUNT_NAME + " TEXT, "
                + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, " + Calendars.OWNER_ACCOUNT + " TEXT, " + Calendars.IS_PRIMARY + " INTEGER)");
        db.execSQL("CREATE TABLE events (" + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Events.CALENDAR_ID + " INTEGER, "
                + Events.TITLE + " TEXT, " + Events.DESCRIPTION + " TEXT, " + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, "
                + Events.EVENT_TIMEZONE + " TEXT, " + Events.HAS_ALARM + " INTEGER)");
        ContentValues calendar = new ContentValues();
        calendar.put(Calendars.ACCOUNT_NAME, "device");
        calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "Calendar");
        calendar.put(Calendars.OWNER_ACCOUNT, "device");
        // The single calendar is marked primary and, as the first row, gets _id 1.
        calendar.put(Calendars.IS_PRIMARY, 1);
        db.insert("calendars", null, calendar);
        return true;
    }

    /**
     * The first path segment names the table, so /events/5 reads events; only the calendars and
     * events tables exist.
     */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static boolean oneRow(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    /** The selection, narrowed to the row whose id ends the uri when it has one. */
    private static String where(Uri uri, String selection) {
        if (!oneRow(uri)) return selection;
        // Parentheses keep an OR in the caller's selection from binding to the id test: "title = ?
        // OR dtstart > ?" becomes "(title = ? OR dtstart > ?) AND _id = ?".
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!oneRow(uri)) return selectionArgs;
        // The id goes last to match the placeholder that where adds last: ["Exam"] for /events/5
        // becomes ["Exam", "5"].
        String[] all = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        all[all.length - 1] = uri.getLastPathSegment();
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the uri with the new row id appended; for example, /events becomes /events/1 for
        // the first event.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update return the number of rows touched, narrowed to one row for a /ID uri.
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
