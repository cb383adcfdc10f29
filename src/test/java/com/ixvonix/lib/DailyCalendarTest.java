/*
 * Exercises the daily tab's calendar dialog from start to finish under Robolectric. The test first
 * seeds a painted-day preference and a finished ExecuteState row. It then launches the main
 * screen, selects the daily tab, waits for that tab's list to show three pictures and opens the
 * dialog by clicking the calendar label. Day states and the stamp count are read from the dialog's
 * month pages, and clicking yesterday's cell is checked against the painting screen's intent.
 * waitUntil drives the main looper while background work finishes, and findDay searches every
 * month page the pager adapter holds.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.paintColor.calendarview.weiget.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The daily tab's calendar: the month with the painted days marked, the finished pictures counted; a past day opens its picture. */
@RunWith(RobolectricTestRunner.class)
public class DailyCalendarTest {

    /**
     * Checks the condition before each wait, so a condition that is already true returns at once.
     * Otherwise it alternates a real 10 ms sleep, which lets background threads progress, with 100
     * ms of simulated main-looper time, which runs posted and delayed callbacks. It fails with
     * "timed out" once 15 s of wall-clock time have passed.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Walks the held pages by index through valueAt, not by key, and returns the first day whose
     * date string equals the given one. If no held page contains the date it returns null, and a
     * caller that dereferences the result then fails with a NullPointerException rather than an
     * assertion.
     */
    private static CalendarDay findDay(CalendarView calendar, String date) {
        for (int i = 0; i < calendar.pagerAdapter.pages.size(); i++) {
            MonthPage page = calendar.pagerAdapter.pages.valueAt(i);
            for (CalendarDay day : page.getDateList()) {
                if (day.getDate().equals(date)) return day;
            }
        }
        return null;
    }

    @Test
    public void calendarMarksPaintedDaysAndOpensAPastDaysPicture() throws Exception {
        // Both dates use the yyyy-MM-dd pattern in Locale.US, the form that findDay compares with
        // equals against day.getDate(); yesterday is taken as exactly 86,400,000 ms (24 hours)
        // earlier.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = format.format(System.currentTimeMillis());
        String yesterday = format.format(System.currentTimeMillis() - 86400000L);
        // Today's picture was painted earlier (the painting screen records the day in this list).
        PreferenceUtils.putString("prefTaskDateList", "[\"" + today + "\"]");
        // The day before's picture (t006) is finished: the one stamp collected.
        Executors.newSingleThreadExecutor().submit(() -> AppDataBase.getDatabase().getExecuteStateDao()
                .save(new ExecuteState("t006", "1", "Done", 1000L, 1))).get();

        // The preference and the database row are written before launch, and the submit(...).get()
        // blocks until the save has finished, so the data is in place when the screen first loads.
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Matches the tab tag by identity, which holds for an enum constant; the loop keeps going
        // after the match, and selecting the tab twice would have no further effect.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getTag() == TaskTab.TAB_INFO_DAILY) tabs.getTabAt(i).select();
        }
        // The daily fragment is registered under the enum constant's name() as its tag.
        Fragment daily = main.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_DAILY.name());
        // stubs/server/data/lists.json: three daily pictures, t004 today, t002 yesterday, t006 the day before
        waitUntil(() -> ((RecyclerView) daily.requireView().findViewById(R.id.rv_daily)).getChildCount() == 3);

        // Clicking the label only schedules the dialog; the idle() call runs the pending fragment
        // transaction so the tag lookup that follows can find it.
        daily.requireView().findViewById(R.id.tv_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DailyCalendarDialog dialog = (DailyCalendarDialog) daily.getChildFragmentManager().findFragmentByTag("DailyCalendarDialog");
        assertNotNull(dialog);
        CalendarView calendar = dialog.requireView().findViewById(R.id.calendar);
        // A day listed in prefTaskDateList has state 1, while yesterday, which is absent from that
        // list, has state 0.
        assertEquals(1, findDay(calendar, today).state);
        CalendarDay past = findDay(calendar, yesterday);
        assertEquals(0, past.state);
        // The stamp count fills in asynchronously; 1 corresponds to the single "Done" row saved
        // for t006.
        waitUntil(() -> dialog.achieveAdapter.finishedCount == 1);
        assertEquals("Stamps collected: 1", dialog.badgeCountView.getText().toString());

        // Finds the page that holds the very CalendarDay returned by findDay; a null page here
        // would mean the day was not found.
        MonthPage page = null;
        for (int i = 0; i < calendar.pagerAdapter.pages.size(); i++) {
            if (calendar.pagerAdapter.pages.valueAt(i).getDateList().contains(past)) page = calendar.pagerAdapter.pages.valueAt(i);
        }
        // Relies on each page's child views being in the same order as its date list, so child i
        // is the cell for getDateList().get(i).
        page.getChildAt(page.getDateList().indexOf(past)).performClick();
        // The dialog is hosted by the main activity, so the start request is recorded on the main
        // activity's shadow.
        Intent painting = shadowOf(main).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("t002", painting.getStringExtra("extra_id"));
        // daily_date carries the clicked day in the same yyyy-MM-dd form used to build yesterday.
        assertEquals(yesterday, painting.getStringExtra("daily_date"));
    }
}
