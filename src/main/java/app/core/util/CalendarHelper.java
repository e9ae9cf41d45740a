package app.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Puts stock events (results dates, dividends …) into the device calendar as one-hour entries with a
 * reminder at their start, and takes them out again by their event id.
 */
public class CalendarHelper {

    public static final int REQUEST_CODE = 0x5ca1;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static final CalendarHelper INSTANCE = new CalendarHelper();

    public static CalendarHelper getInstance() {
        return INSTANCE;
    }

    /** True when calendar access is granted; otherwise asks the user for it and answers false. */
    public boolean hasPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    private long calendarId(Context context) {
        Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (c == null) {
            return -1;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * Adds an event on the day of dateMillis at hourOfDay:00 in the given time zone, with a
     * reminder at its start. Answers the new event's id, or -1 when the device has no calendar or
     * the write fails.
     */
    public int addEvent(Context context, String title, String description, long dateMillis, String timeZone, int hourOfDay) {
        try {
            long calId = calendarId(context);
            if (calId < 0) {
                return -1;
            }
            TimeZone zone = TimeZone.getTimeZone(timeZone);
            Calendar start = Calendar.getInstance(zone);
            start.setTimeInMillis(dateMillis);
            start.set(Calendar.HOUR_OF_DAY, hourOfDay);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            event.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 3600000L);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, zone.getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return -1;
            }
            long eventId = ContentUris.parseId(uri);
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return (int) eventId;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void removeEvent(Context context, int eventId) {
        try {
            context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        } catch (RuntimeException ignored) {
            // the event is gone already or calendar access was withdrawn
        }
    }
}
