package com.lorneza.app.view.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives CalendarView through selectDay, turn and scrollToCurrent, recording the listener calls as
 * strings in call order. It checks the month grid's first cell, how a day past the new month's end
 * is clamped, the out-of-range callback and the current-day flag.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    @Test
    public void monthGridStartsOnTheSundayBeforeTheFirst() {
        CalendarView view = new CalendarView(RuntimeEnvironment.getApplication());
        view.selectDay(2024, 5, 15, true);
        // Cell 0 of the month grid: May 2024 begins on a Wednesday, so the grid starts on Sunday
        // 28 April.
        java.util.Calendar first = view.dayAt(false, 0);
        assertEquals(2024, first.get(java.util.Calendar.YEAR));
        assertEquals(java.util.Calendar.APRIL, first.get(java.util.Calendar.MONTH));
        assertEquals(28, first.get(java.util.Calendar.DAY_OF_MONTH));
        // With true, the index runs over the week that holds the selection; WEDNESDAY - 1 is index
        // 3 counting from Sunday, and 15 May 2024 is a Wednesday.
        assertEquals(15, view.dayAt(true, java.util.Calendar.WEDNESDAY - 1).get(java.util.Calendar.DAY_OF_MONTH));
    }

    @Test
    public void turningMonthsKeepsTheDayWithinTheMonthAndTellsListeners() {
        CalendarView view = new CalendarView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        view.setOnMonthChangeListener((year, month) -> events.add("month " + year + "-" + month));
        view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                events.add("out " + calendar.getYear());
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                events.add(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " " + isClick);
            }
        });
        view.selectDay(2023, 1, 31, true);
        events.clear();
        // Turning one month on from 31 January lands on 28 February 2023, the last day that month.
        // The month listener fires before the select listener, and isClick is false.
        view.turn(false, 1);
        assertEquals("month 2023-2", events.get(0));
        assertEquals("2023-2-28 false", events.get(1));
        // 2100 lies outside the view's range, so the out-of-range callback fires and reports the
        // year.
        view.selectDay(2100, 1, 1, true);
        assertEquals("out 2100", events.get(2));

        view.scrollToCurrent();
        assertTrue(view.getSelectedCalendar().isCurrentDay());
        // getCurDay gives today's day of the month, which the selection now matches.
        assertEquals(view.getCurDay(), view.getSelectedCalendar().getDay());
        // Turning one month with the other direction flag moves the selection off today.
        view.turn(true, 1);
        assertFalse(view.getSelectedCalendar().isCurrentDay());
    }
}
