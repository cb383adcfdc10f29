/*
 * Drives the bonus dialog end to end on the launched main screen. Each of its three waits shares
 * one 15-second wall-clock budget: it polls first for the dialog's claimed flag, then for a gift
 * row in the database, then for the painting view to become visible. Closing the dialog must
 * record a start of the list activity with the "bonus" list key. Building that activity from the
 * recorded intent must then show exactly one picture. Each wait both sleeps real time, so
 * background loading can progress, and advances the paused main looper, so posted UI work runs.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.PaintingTaskListAdapter;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

/** The bonus dialog: the bonus list's picture is the gift, saved as the user's; the first close opens the main screen
 * on the bonus list. */
@RunWith(RobolectricTestRunner.class)
public class BonusRewardDialogTest {

    @Test
    public void bonusDialogShowsTheGiftAndOpensTheBonusList() throws Exception {
        // The launched activity is cast to AppCompatActivity because showing the dialog needs its
        // support fragment manager.
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        BonusRewardDialogFragment dialog = new BonusRewardDialogFragment();
        dialog.show(main.getSupportFragmentManager(), "bonus");
        // One deadline covers all three waits below, so together they cannot exceed 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!dialog.getClaimed()) {
            assertTrue("bonus list did not load", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Robolectric's main looper is paused, so idleFor runs only the tasks due within the
            // next 200 ms of looper time, letting posted callbacks and animations advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        List<UnlockTaskInfo> gifts; // the gift (t003, diamond-priced) is saved as the user's
        do {
            assertTrue("gift not saved", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // The DAO query runs on a separate executor thread, and get() blocks the test until
            // its result arrives.
            gifts = Executors.newSingleThreadExecutor().submit(() -> AppDataBase.getDatabase().getGiftDao().getUnlockTasks()).get();
        } while (gifts.isEmpty());
        assertEquals("t003", gifts.get(0).taskId);
        View painting = dialog.requireView().findViewById(R.id.iv_painting);
        while (painting.getVisibility() != View.VISIBLE) { // shown when the gift animation ends
            assertTrue("gift picture not shown", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        dialog.requireView().findViewById(R.id.iv_close).performClick();
        // Robolectric does not launch the activity; the shadow only records the intent, which this
        // line reads back.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PaintingTaskListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("bonus", started.getStringExtra(PaintingTaskListActivity.EXTRA_LIST_KEY));

        // the main screen opened on it shows the bonus list (stubs/server/data/lists.json: t003) in its library tab
        RecyclerView grid = Robolectric.buildActivity(PaintingTaskListActivity.class, started).setup().get().findViewById(R.id.recycler_view);
        // A fresh 15-second deadline is used, since the earlier one may be mostly spent by now.
        long shown = System.currentTimeMillis() + 15000;
        while (grid.getAdapter().getItemCount() == 0) {
            assertTrue("bonus list not shown", System.currentTimeMillis() < shown);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Exactly one item is expected, because the bonus list in lists.json holds only t003.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("t003", ((PaintingTaskListAdapter) grid.getAdapter()).getTaskAt(0).getId());
    }
}
