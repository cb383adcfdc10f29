package com.ixvonix.lib;

import java.util.function.Predicate;

/** Matches a calendar day of the same month as a "yyyy-MM-dd" date (the page holding that date). */
public final class DateMatchPredicate implements Predicate<CalendarDay> {
    public final String date;
    public final int kind;

    public DateMatchPredicate(String date, int kind) {
        this.date = date;
        this.kind = kind;
    }

    @Override
    public boolean test(CalendarDay day) {
        return date != null && date.length() >= 7 && day.getDate().startsWith(date.substring(0, 7));
    }
}
