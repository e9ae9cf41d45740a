package com.lorneza.app.view.calendarview;

/** A day of the calendar view: year, month (1-12), day, and whether it is today. */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;
    private final boolean currentDay;

    public Calendar(int year, int month, int day, boolean currentDay) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentDay = currentDay;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }
}
