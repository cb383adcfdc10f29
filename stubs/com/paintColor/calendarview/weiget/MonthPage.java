package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.paintColor.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Part of the calendar widget stand-in (see CalendarView in this folder): one month as a 7-column
 * grid of day cells, child i showing dayList[i] with its state's icon behind the day number.
 */
public class MonthPage extends GridLayout {
    public List<CalendarDay> dayList = new ArrayList<>();
    public View gridView;
    public CalendarDay selectedDay;

    public MonthPage(Context context) {
        super(context);
        setColumnCount(7);
        gridView = this;
    }

    public List<CalendarDay> getDateList() {
        return dayList;
    }

    /** Lays out the days of {year, month 1-12}. */
    public void bind(CalendarView calendar, int[] yearMonth) {
        removeAllViews();
        dayList = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearMonth[0], yearMonth[1] - 1, 1);
        int size = getResources().getDisplayMetrics().widthPixels / 8;
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            CalendarDay day = new CalendarDay(yearMonth[0], yearMonth[1], d, calendar.stateOf(yearMonth[0], yearMonth[1], d));
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            if (day.state >= 0 && day.state < calendar.icons.size()) {
                cell.setBackgroundResource(calendar.icons.get(day.state));
            }
            // Past days and today can be chosen; future days and days before the start cannot.
            if (day.state == 0 || day.state == 1) {
                cell.setOnClickListener(v -> {
                    calendar.choose(this, day);
                    selectDay(day, v, 0, false);
                });
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            if (d == 1) {
                params.columnSpec = GridLayout.spec((month.get(Calendar.DAY_OF_WEEK) + 6) % 7);
            }
            addView(cell, params);
            dayList.add(day);
            calendar.onDayLoaded(day, cell);
        }
    }

    /** Highlights day number [day] of this month. */
    public void highlight(int day) {
        if (day >= 1 && day <= dayList.size()) {
            selectDay(dayList.get(day - 1), getChildAt(day - 1), 0, false);
        }
    }

    public void clearSelection() {
        selectedDay = null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
            getChildAt(i).setAlpha(1f);
        }
    }

    /** Marks [day] (shown by [view]) as the chosen one. */
    public void selectDay(CalendarDay day, View view, int flags, boolean animate) {
        clearSelection();
        selectedDay = day;
        if (view != null) {
            view.setSelected(true);
            view.setAlpha(0.6f);
        }
    }
}
