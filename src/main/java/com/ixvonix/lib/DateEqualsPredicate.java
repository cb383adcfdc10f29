/*
 * Keeps a calendar day whose date string equals the stored one exactly, with no parsing, so
 * "2024-05-07" does not match "2024-5-7".
 */
package com.ixvonix.lib;

import java.util.function.Predicate;

/** Matches the calendar day of a "yyyy-MM-dd" date. */
public final class DateEqualsPredicate implements Predicate<CalendarDay> {
    public final String date;
    public final int kind;

    public DateEqualsPredicate(String date, int kind) {
        this.date = date;
        this.kind = kind;
    }

    @Override
    public boolean test(CalendarDay day) {
        return day.getDate().equals(date);
    }
}
