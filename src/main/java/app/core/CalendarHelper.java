/*
 * Puts a reminder for a CalendarEvent into the device calendar through the CalendarContract
 * provider. addEvent builds the row and asks getPrimaryCalendarId which calendar to use. It then
 * deletes the row it inserted earlier for the same event id, inserts the new row and saves that
 * row's id in PreferenceStore, so each CalendarEvent id maps to at most one row written here.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

import app.model.CalendarEvent;

public class CalendarHelper {

    /**
     * Start and end are both getStartTime, which gives a zero-length entry. Any exception, such as
     * a denied calendar permission or a null insert result, is swallowed, and the steps that
     * already ran stay in place.
     */
    public static void addEvent(CalendarEvent dateTimeEvent) {
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.DTSTART, dateTimeEvent.getStartTime());
            event.put(CalendarContract.Events.DTEND, dateTimeEvent.getStartTime());
            event.put(CalendarContract.Events.TITLE, dateTimeEvent.getTitle());
            event.put(CalendarContract.Events.DESCRIPTION, dateTimeEvent.getDescription());
            String timeZone = TimeZone.getDefault().getID();
            event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
            event.put(CalendarContract.Events.HAS_ALARM, true);
            int calendarId = getPrimaryCalendarId(AppState.getContext());
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);

            // A stored id of 0 means none was saved; otherwise the old row is removed first, so
            // re-adding an event replaces it instead of duplicating it.
            long eventId = PreferenceStore.getCalendarEventId(dateTimeEvent.getId());
            if (eventId != 0) {
                contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
            }
            Uri eventUri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, event);
            // The provider returns the new row's URI, and its last path segment is the numeric row
            // id kept for the next delete.
            String lastSegment = eventUri.getLastPathSegment();
            long eventIdNew = Long.parseLong(lastSegment);
            PreferenceStore.setCalendarEventId(dateTimeEvent.getId(), eventIdNew);
        } catch (Exception ex) {
        }

    }

    /**
     * Returns the _ID of the first calendar whose IS_PRIMARY reads "1". If none does, it returns
     * the _ID of the last row read, and if the query has no rows, it returns 1. The cursor is
     * closed in finally on every return.
     */
    private static int getPrimaryCalendarId(Context context) {
        Cursor managedCursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.ACCOUNT_NAME,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                        CalendarContract.Calendars.OWNER_ACCOUNT,
                        CalendarContract.Calendars.IS_PRIMARY
                }, null, null, null
        );

        try {
        if (managedCursor.moveToFirst()) {
            String calName;
            long calendarId;
            String isPrimary;
            // column positions follow the projection above
            int idCol = 0;
            int displayNameCol = 2;
            int isPrimaryCol = 4;
            do {
                calName = managedCursor.getString(displayNameCol);
                calendarId = managedCursor.getLong(idCol);
                isPrimary = managedCursor.getString(isPrimaryCol);
                if ("1".equals(isPrimary)) {
                    return (int) calendarId;
                }
            }
            while (managedCursor.moveToNext());
            return (int) calendarId;
        } else {
            return 1;
        }
        } finally {
            managedCursor.close();
        }
    }
}
