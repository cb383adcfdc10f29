/*
 * Tests the painting screen and the daily tab against the local game server, which Launcher starts
 * once for the class. open builds a PaintingTaskActivity for picture t001 and polls until the task
 * has loaded and the loading view is gone. tap turns a region's label position into a down and up
 * touch on the canvas, and stripEntry binds a fresh holder of the colour strip. The main test
 * covers wrong-colour taps, switching colours, progress and its label, saving on leave, a hint,
 * and finishing the picture; the second test opens a daily picture from the main screen.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvonix.lib.GroupIdAdapter;
import com.ixvonix.lib.PaintSection;
import com.ixvonix.lib.TaskTab;
import com.norsalix.art.Launcher;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.PaintingTaskView;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The painting screen on the game server stand-in's picture t001 (6 regions in 3 colours). */
@RunWith(RobolectricTestRunner.class)
public class PaintingTaskActivityTest {
    @BeforeClass
    public static void startServer() {
        Launcher.startServer();
    }

    /**
     * Each round sleeps 10 ms of real time so background work can progress, then runs main-Looper
     * tasks due within 100 ms of fake time. The wait fails after 15 real seconds.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle, as the
     * save-and-reopen step does.
     */
    static ActivityController<PaintingTaskActivity> open(Context context) throws InterruptedException {
        Intent intent = PaintingTaskActivity.createIntentFrom(context, new PaintingTaskBrief("t001"), "test");
        ActivityController<PaintingTaskActivity> controller =
                Robolectric.buildActivity(PaintingTaskActivity.class, intent).setup();
        PaintingTaskActivity activity = controller.get();
        waitUntil(() -> activity.getPaintingTask() != null && !activity.isLoadingVisible());
        return controller;
    }

    /** A tap on the canvas at the region's number, as a finger does it. */
    static void tap(PaintingTaskView view, PaintSection section) {
        // toScreenPoint maps the label's picture coordinates to screen coordinates. Subtracting
        // the view's on-screen location gives view-local coordinates for dispatchTouchEvent.
        PointF point = PaintingTaskView.toScreenPoint(view, section.labelX(), section.labelY());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = point.x - location[0];
        float y = point.y - location[1];
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair is a short tap
        // with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The colour strip's entry at this position, bound as the strip binds it. */
    static TextView stripEntry(PaintingTaskActivity activity, int position) {
        // A new holder is created and bound on each call, so its text reflects the adapter's state
        // at that moment without laying out the strip.
        GroupIdAdapter.GroupViewHolder holder = activity.groupIdAdapter.createViewHolder(activity.rvGroupIdList, 0);
        activity.groupIdAdapter.bindViewHolder(holder, position);
        return holder.getTextView();
    }

    @Test
    public void paintingByNumbersKeepsProgressAndFinishesThePicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<PaintingTaskActivity> first = open(context);
        PaintingTaskActivity activity = first.get();
        PaintingTask task = activity.getPaintingTask();
        assertEquals(6, task.getSectionCount());
        int group = task.getActivatedGroup();
        assertEquals(1, group);
        // The first picture shows the painting guide over the canvas; its button closes it.
        activity.findViewById(R.id.paint_guide_ok).performClick();

        // A region of another colour fills nothing.
        PaintSection other = task.getSections().stream().filter(s -> s.getGroupId() != group).findFirst().get();
        tap(activity.taskView, other);
        // A wrong-colour tap leaves both the region unfilled and the progress at zero.
        assertFalse(other.isExecuted());
        assertEquals(0, activity.progressBar.getProgress());

        // One of colour 1's two regions filled, then colour 2 chosen: colour 1's entry on the strip shows 1 of 2.
        tap(activity.taskView, task.getSectionGroupById(group).getSections().get(0));
        // Position 1 is colour 2, and position 0 is colour 1, as the assertions below show.
        stripEntry(activity, 1).performClick();
        assertEquals(2, task.getActivatedGroup());
        // The entry text is the colour number, a newline, then the filled regions over the
        // colour's total.
        assertEquals("1\n1/2", stripEntry(activity, 0).getText().toString());
        // Colour 1 is chosen again so the loop can fill its regions. The region already filled is
        // tapped again, and the progress of 2 shows a repeat tap counts once.
        stripEntry(activity, 0).performClick();

        // The regions of the chosen colour fill, and the progress rises.
        for (PaintSection section : task.getSectionGroupById(group).getSections()) {
            tap(activity.taskView, section);
            assertTrue(section.isExecuted());
        }
        assertEquals(2, activity.progressBar.getProgress());
        // 2 of the 6 regions is shown as 33%.
        assertEquals("33%", activity.tvProgress.getText().toString());
        // The label then sits along the bar, half the filled length less half its own width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.tvProgress.getVisibility());
        // The label's half width uses integer division. For example, a 1000 px bar and a 100 px
        // label give 1000 × 33 / 100 / 2 − 50 = 115.
        float along = activity.progressBar.getWidth() * 33 / 100f / 2 - activity.tvProgress.getWidth() / 2;
        assertTrue(along > 0);
        assertEquals(along, activity.tvProgress.getTranslationX(), 0.01f);

        // Leaving saves; the picture opens again where it stopped.
        activity.onBackPressed();
        waitUntil(activity::isFinishing);
        first.pause().stop().destroy();
        // Stores one hint in the default preferences before reopening, so the hint button has one
        // to spend.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putInt("prefHintCount", 1).commit();
        PaintingTaskActivity again = open(context).get();
        PaintingTask reopened = again.getPaintingTask();
        assertEquals(2, reopened.getExecutedSectionCount());
        // Two regions were saved, so the reopened task is still in progress rather than done.
        assertEquals(ExecuteStatus.Processing, reopened.getExecuteStatus());

        // The hint fills one more region and spends the hint.
        again.hintView.performClick();
        // The hint fills exactly one region, taking the count from 2 to 3, and uses up the single
        // hint.
        assertEquals(3, reopened.getExecutedSectionCount());
        assertEquals(0, again.getHintRewardCount());

        // Filling the last regions finishes the picture and opens the finished screen.
        for (PaintSection section : reopened.getSections()) {
            if (!section.isExecuted()) {
                // Each remaining region's colour is activated before its tap, because a tap fills
                // only regions of the active colour.
                reopened.setActivatedGroup(section.getGroupId());
                tap(again.taskView, section);
            }
        }
        assertEquals(ExecuteStatus.Done, reopened.getExecuteStatus());
        waitUntil(again::isFinishing);
        // Other intents, some without a component, may be started before the finished screen's.
        // The loop skips them until that intent appears, and a null means it never started.
        Intent started;
        do {
            started = shadowOf(again).getNextStartedActivity();
            assertNotNull("the finished screen opens", started);
        } while (started.getComponent() == null
                || !TaskFinishedWithRecommendListActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals("t001", started.getStringExtra("extra_id"));
    }

    @Test
    public void theDailyTabOpensItsPictureForPainting() throws Exception {
        // Launcher.launch gives a controller for the main screen, which is cast to
        // AppCompatActivity to reach its fragment manager.
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by their TaskTab tag, not by position. The daily fragment is then
            // found under that value's name.
            if (tabs.getTabAt(i).getTag() == TaskTab.TAB_INFO_DAILY) tabs.getTabAt(i).select();
        }
        waitUntil(() -> {
            androidx.fragment.app.Fragment daily = main.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_DAILY.name());
            // Waits until the daily fragment exists, has a view, and its list shows at least one
            // row.
            return daily != null && daily.getView() != null && ((RecyclerView) daily.getView().findViewById(R.id.rv_daily)).getChildCount() > 0;
        });
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_DAILY.name()).getView().findViewById(R.id.rv_daily);
        list.getChildAt(0).performClick();
        // Clicking the first row starts painting with from set to daily and a daily_date extra.
        Intent painting = shadowOf(main).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("daily", painting.getStringExtra("from"));
        assertTrue(painting.hasExtra("daily_date"));
    }
}
