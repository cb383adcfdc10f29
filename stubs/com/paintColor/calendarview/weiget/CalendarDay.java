package com.ixvonix.lib;

import java.util.Locale;

/**
 * Part of the calendar widget stand-in (see CalendarView in this folder; the app's code names these
 * widget classes in its own package): one day of a month page.
 */
public class CalendarDay {
    public final int year;
    /** 1-12. */
    public final int month;
    public final int day;
    /** 0 not finished, 1 finished, 2 future, -1 outside the range. */
    public int state;

    public CalendarDay(int year, int month, int day, int state) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.state = state;
    }

    /** "yyyy-MM-dd", the form of the daily pictures' dates. */
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
