package com.ixvonix.lib;

/** Told the day tapped in the daily calendar. */
public interface DateSelectListener {
    void onDateSelected(CalendarDay item);
}
