/*
 * Tests the events area of the detail screen against PhoneCalendar, a calendar ContentProvider
 * that Robolectric registers under CalendarContract's authority. It also tests the IPO timeline of
 * a stock flagged is_ipo. PhoneCalendar keeps inserted events in a static list, so the test can
 * read the app's bookings back by position. A delete nulls out an event's slot instead of
 * shrinking the list. The first test grants both calendar permissions after the quote tab opens
 * but before the detail opens. It then books a dividend with the row's bell and takes it out again
 * with a second tap. The IPO test works out the days left to apply from the real current clock.
 */
package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.model.quote.StockDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;


/** The detail screen's calendar area: a stock's coming events, booked into and taken out of the phone's calendar. */
public class StockDetailsCalendarTest extends AppTestBase {

    /** The phone's calendar (one calendar; events kept in memory). */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Static, so the test can read what the provider instance created by Robolectric received.
         * An event's id is its position in this list plus one.
         */
        static final List<ContentValues> events = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            // Every query gets a single row with calendar id 1, whatever its uri or selection, so
            // the app always finds one calendar to book into.
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            c.addRow(new Object[]{1L});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only inserts into the Events table are recorded. An insert anywhere else is dropped
            // and answered with id 1.
            if (!uri.equals(CalendarContract.Events.CONTENT_URI)) return ContentUris.withAppendedId(uri, 1);
            events.add(values);
            // The id returned is the new list size: the first event gets 1 and the second gets 2,
            // which delete maps back to indexes 0 and 1.
            return ContentUris.withAppendedId(uri, events.size());
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // The slot is set to null instead of removed, so the remaining ids still match their
            // positions. A delete of id 1 clears index 0, and the method always reports one row
            // deleted.
            events.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }
    }

    @Test
    public void aComingDividendIsBookedInTheCalendarAndTakenOutAgain() {
        // Registered before any screen opens, so the app's calendar reads and writes reach
        // PhoneCalendar.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        openQuoteTab();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        StockDetailsFragment detail = showDetail("APPLE", "AAPL", "NASDAQ", "US");
        assertTrue(waitFor(() -> detail.dynaView.mEventsAdapter.getCount() == 1));
        StockDetail.MessageWarning event = detail.dynaView.mEventsAdapter.getItem(0);
        assertEquals("派息 0.26 USD", event.getTitle()); // the data file's dividend not yet paid
        android.view.View row = detail.dynaView.mEventsAdapter.getView(0, null, detail.dynaView.mListEvents);
        row.findViewById(com.dlb.app.R.id.b72).performClick(); // the bell

        assertEquals(2, PhoneCalendar.events.size()); // ex-date and pay date
        ContentValues exDate = PhoneCalendar.events.get(0);
        assertEquals(detail.stock.getName() + " 除净日", exDate.getAsString(CalendarContract.Events.TITLE));
        // The expected start uses a fixed offset of minus five hours, converted to epoch
        // milliseconds, because DTSTART holds milliseconds since the epoch.
        assertEquals(java.time.ZonedDateTime.of(2099, 2, 6, 18, 0, 0, 0, java.time.ZoneOffset.ofHours(-5)).toInstant().toEpochMilli(),
                (long) exDate.getAsLong(CalendarContract.Events.DTSTART)); // 18:00 New York time on the ex-date
        assertTrue(detail.dynaView.mEventsAdapter.isWarningSaved(event));

        // A new row view is built and its bell tapped again. With the warning already saved, this
        // second tap must delete both events.
        detail.dynaView.mEventsAdapter.getView(0, null, detail.dynaView.mListEvents).findViewById(com.dlb.app.R.id.b72).performClick();
        assertTrue(PhoneCalendar.events.stream().allMatch(e -> e == null)); // both taken out
        assertTrue(!detail.dynaView.mEventsAdapter.isWarningSaved(event));
    }

    @Test
    public void anIpoInSubscriptionShowsItsTimelineAndTheDaysLeftToApply() {
        openQuoteTab();
        loginDemoUser();
        JsonObject data = stockData("新股甲", "02597", "HK", "HKEX");
        data.addProperty("is_ipo", "1");
        StockDetailsFragment detail = showDetail(data);
        com.lorneza.app.view.NewStockStepView steps = detail.ipoStepView;
        // contentEquals compares with the CharSequence directly, so the wait stays false until the
        // first step's date is bound.
        assertTrue(waitFor(() -> "2020-01-01".contentEquals(steps.stepDate1.getText())));
        assertEquals("2099-12-31", steps.stepDate2.getText().toString()); // the data file's subscription close
        assertEquals("2100-01-10", steps.stepDate5.getText().toString()); // and listing
        // Counts the minutes from now until midnight at UTC+8, the end of the subscription's close
        // day. Integer division by 1440 drops any part day, so 3 days and 20 hours shows as 3.
        long minutes = java.time.Duration.between(java.time.Instant.now(),
                java.time.OffsetDateTime.of(2100, 1, 1, 0, 0, 0, 0, java.time.ZoneOffset.ofHours(8))).toMinutes();
        assertEquals(minutes / 1440, Long.parseLong(steps.closeDayText.getText().toString())); // days left to apply
        assertEquals(android.view.View.VISIBLE, steps.ipoApplyNotLayout.getVisibility()); // not applied yet
        assertEquals(android.view.View.VISIBLE, detail.ipoStepView.getVisibility());
    }
}
