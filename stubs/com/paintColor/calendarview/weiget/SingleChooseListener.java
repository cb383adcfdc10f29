package com.ixvonix.lib;

/** Part of the calendar widget stand-in (see CalendarView in this folder): a day tapped, or the choice cancelled. */
public interface SingleChooseListener {
    void onChoose(CalendarDay item);

    void onCancel();
}
