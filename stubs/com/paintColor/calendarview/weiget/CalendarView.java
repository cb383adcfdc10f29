package com.paintColor.calendarview.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvonix.lib.CalendarDay;
import com.ixvonix.lib.FlavorConfig;
import com.ixvonix.lib.MonthPage;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.SingleChooseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the third-party month calendar widget (a pager of month grids), which no registry
 * serves. One page per month from {@link #startDate} to {@link #endDate} ({year, month 1-12[, day]});
 * each day shows the icon of its state (not finished, finished, future: {@link #setIcons}). A day is
 * finished when the app's painting screen has recorded it in its daily date list.
 */
public class CalendarView extends ViewPager {
    public int[] startDate;
    public int[] endDate;
    public int[] today;
    public final Attrs attrs = new Attrs();
    /** {page, day} of the highlighted day. */
    public final int[] clickedDate = new int[]{-1, 0};
    public int currentPosition;
    public final MonthAdapter pagerAdapter = new MonthAdapter();
    public List<Integer> icons = new ArrayList<>();
    private OnPagerChangeListener pagerChangeListener;
    private SingleChooseListener chooseListener;
    private ItemViewLoadListener itemViewLoadListener;

    public static class Attrs {
        public int[] startDate;
        public int[] selectedDate;
        public boolean fixed;
    }

    public interface OnPagerChangeListener {
        /** month is 0-based, as java.util.Calendar counts. */
        void onPagerChanged(int year, int month, int currentItem, int pageSize);
    }

    public interface ItemViewLoadListener {
        void onItemViewLoad(int year, int month, int day, View holder);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                notifyPageChanged();
            }
        });
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(SingleChooseListener listener) {
        chooseListener = listener;
    }

    public SingleChooseListener getChooseListener() {
        return chooseListener;
    }

    public void setItemViewLoadListener(ItemViewLoadListener listener) {
        itemViewLoadListener = listener;
    }

    /** Sets the three state icons and lays the months out, on the selected day's month (else the last). */
    public void setIcons(List<Integer> icons) {
        this.icons = icons;
        if (attrs.selectedDate != null) {
            clickedDate[0] = monthIndex(attrs.selectedDate);
            clickedDate[1] = attrs.selectedDate[2];
        }
        pagerAdapter.pages.clear();
        pagerAdapter.pageCount = startDate == null || endDate == null ? 0 : monthIndex(endDate) + 1;
        setAdapter(pagerAdapter);
        currentPosition = clickedDate[0] >= 0 ? clickedDate[0] : pagerAdapter.pageCount - 1;
        setCurrentItem(currentPosition, false);
        notifyPageChanged();
    }

    public boolean isInRange(int[] date) {
        return startDate != null && endDate != null && compare(date, startDate) >= 0 && compare(date, endDate) <= 0;
    }

    public boolean isSingle() {
        return true;
    }

    /** The highlighted day, or null. */
    public CalendarDay getSingleDate() {
        MonthPage page = pagerAdapter.pages.get(clickedDate[0]);
        return page == null ? null : page.selectedDay;
    }

    public void refreshCalendar(int position) {
        MonthPage page = pagerAdapter.pages.get(position);
        if (page != null) {
            page.bind(this, yearMonthOf(position));
        }
    }

    public void toNext() {
        if (currentPosition < pagerAdapter.pageCount - 1) {
            setCurrentItem(currentPosition + 1, true);
        }
    }

    public void toPre() {
        if (currentPosition > 0) {
            setCurrentItem(currentPosition - 1, true);
        }
    }

    /** State of a day for its icon: 0 not finished, 1 finished, 2 future, -1 outside the range. */
    public int stateOf(int year, int month, int day) {
        int[] date = {year, month, day};
        if (compare(date, startDate) < 0) {
            return -1;
        }
        if (today != null && compare(date, today) > 0 || endDate != null && compare(date, endDate) > 0) {
            return 2;
        }
        String key = FlavorConfig.usesAlternateDateList() ? "prefBettyTaskDateList" : "prefTaskDateList";
        String list = PreferenceUtils.getString(getContext(), key);
        return list != null && list.contains(String.format(java.util.Locale.US, "\"%04d-%02d-%02d\"", year, month, day)) ? 1 : 0;
    }

    public void onDayLoaded(CalendarDay day, View view) {
        if (itemViewLoadListener != null) {
            itemViewLoadListener.onItemViewLoad(day.year, day.month, day.day, view);
        }
    }

    private void notifyPageChanged() {
        if (pagerChangeListener != null && pagerAdapter.pageCount > 0) {
            int[] ym = yearMonthOf(currentPosition);
            pagerChangeListener.onPagerChanged(ym[0], ym[1] - 1, currentPosition, pagerAdapter.pageCount);
        }
    }

    private int monthIndex(int[] date) {
        return (date[0] - startDate[0]) * 12 + date[1] - startDate[1];
    }

    private int[] yearMonthOf(int position) {
        int months = startDate[0] * 12 + startDate[1] - 1 + position;
        return new int[]{months / 12, months % 12 + 1};
    }

    /** Compares {y, m[, d]} dates; a missing day counts as the whole month. */
    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (i >= a.length || i >= b.length) {
                return 0;
            }
            if (a[i] != b[i]) {
                return Integer.compare(a[i], b[i]);
            }
        }
        return 0;
    }

    public class MonthAdapter extends PagerAdapter {
        public int pageCount;
        /** Created pages by position; months not yet shown are absent. */
        public final SparseArray<MonthPage> pages = new SparseArray<>();

        @Override
        public int getCount() {
            return pageCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MonthPage page = new MonthPage(container.getContext());
            page.bind(CalendarView.this, yearMonthOf(position));
            if (position == clickedDate[0]) {
                page.highlight(clickedDate[1]);
            }
            pages.put(position, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            pages.remove(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /** Position of a page in the pager, for MonthPage's clicks. */
    public int positionOf(MonthPage page) {
        int index = pagerAdapter.pages.indexOfValue(page);
        return index < 0 ? -1 : pagerAdapter.pages.keyAt(index);
    }

    /** Marks the tapped day and tells the choose listener (MonthPage's day clicks). */
    public void choose(MonthPage page, CalendarDay day) {
        for (int i = 0; i < pagerAdapter.pages.size(); i++) {
            pagerAdapter.pages.valueAt(i).clearSelection();
        }
        clickedDate[0] = positionOf(page);
        clickedDate[1] = day.day;
        if (chooseListener != null) {
            chooseListener.onChoose(day);
        }
    }
}
