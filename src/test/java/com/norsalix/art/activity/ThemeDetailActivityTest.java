/*
 * Robolectric tests open the theme_sky page through openTheme, which starts the local server,
 * builds the activity and waits until three pictures, a bound first row and the theme title are
 * shown. From there, one test opens a free picture through the unlock dialog and the full-screen
 * ad, and another shows that a diamond picture is refused while the wallet is short and opens once
 * paid. A third writes collect flags on a background thread and reads them back through
 * taskModel.refresh(). The last drops the flags' table and checks that a pull refresh still leaves
 * the list shown.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.UpdateCollectAction;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.fragment.DiamondConfirmDialogFragment;
import com.norsalix.art.activity.fragment.UnlockRewardDialog;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.database.AppDataBase;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A theme's page (stubs/server/data: theme_sky = t001, t003, t006): header and pictures from the server. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {

    /**
     * Each pass sleeps for real so the server and database threads can progress, then advances the
     * main looper 100 ms; after 15 s the test fails with the given message.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static ThemeDetailActivity openTheme() throws InterruptedException {
        Launcher.startServer();
        Intent intent = ThemeDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "theme_sky");
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        // Waiting for a bound holder at position 0 ensures the RecyclerView is laid out, so later
        // findViewHolderForAdapterPosition calls return rows to click.
        waitFor("theme did not load", () -> activity.paintingTaskAdapter.getItemCount() == 3
                && activity.rvTaskList.findViewHolderForAdapterPosition(0) != null
                && "In the Sky".contentEquals(activity.titleView.getText()));
        return activity;
    }

    @Test
    public void themeShowsItsPicturesAndAPictureOpensAfterTheUnlockVideo() throws Exception {
        ThemeDetailActivity activity = openTheme();
        PaintingTaskListAdapter adapter = activity.paintingTaskAdapter;
        // The adapter keeps the theme's server order: t001, t003, t006.
        assertEquals("t001", adapter.getTaskAt(0).getId());
        assertEquals("t006", adapter.getTaskAt(2).getId());

        // a picture of the theme goes through the watch-ad dialog first (the enter ad), then opens
        activity.rvTaskList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UnlockRewardDialog dialog = (UnlockRewardDialog) activity.getSupportFragmentManager().findFragmentByTag("watch_ad_to_unlock");
        assertNotNull(dialog);
        // This moves the looper clock 11 seconds forward, running any delayed tasks the dialog
        // posted in that span before its watch button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        dialog.getView().findViewById(R.id.cl_watch_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The watch click starts the full-screen ad rather than the painting.
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        ActivityController<FullScreenAdActivity> video = Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup();
        video.get().findViewById(R.id.nativeAdSkip).performClick();
        // Driving the ad screen through destroy and then idling lets the theme page react to the
        // ad's end, and only then is the painting intent queued.
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Intent painting = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("t001", painting.getStringExtra("extra_id"));
    }

    @Test
    public void diamondPictureIsRefusedWhenShortAndOpensAfterPaying() throws Exception {
        ThemeDetailActivity activity = openTheme();
        // t003 costs 20 diamonds; the wallet starts empty
        activity.rvTaskList.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With 0 diamonds against a cost of 20, only the shortage toast appears and nothing
        // starts.
        assertEquals(activity.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 50 diamonds cover the cost, so this time the tap opens the confirm dialog.
        activity.diamondModel.addDiamonds(50);
        activity.rvTaskList.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DiamondConfirmDialogFragment confirm = (DiamondConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("diamond_confirm");
        confirm.getView().findViewById(R.id.tv_diamond_confirm).performClick();
        // 50 minus 20 leaves 30, deducted as soon as confirm is clicked, before the painting
        // opens.
        assertEquals(30, activity.diamondModel.getBalance());
        Intent[] started = new Intent[1];
        // Each poll pops one started intent, so any non-painting intent is consumed and polling
        // continues.
        waitFor("the paid picture did not open", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && PaintingTaskActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals("t003", started[0].getStringExtra("extra_id"));
    }

    @Test
    public void collectedPicturesShowCollectedAndUncollectingClearsIt() throws Exception {
        ThemeDetailActivity activity = openTheme();
        PaintingTaskListAdapter adapter = activity.paintingTaskAdapter;
        // t003 collected, as its collect button saves it; a refresh brings new pictures from the server, whose
        // collect flags come from the database
        Thread save = new Thread(() -> new UpdateCollectAction(adapter.getTaskAt(1), 1, 1).run());
        save.start();
        // join() makes the database write finish before the refresh reads the flags.
        save.join();
        // The refresh fetches fresh pictures from the server, so a set flag can only have come
        // from the database.
        activity.taskModel.refresh();
        waitFor("collect flag not read", () -> adapter.getItemCount() == 3 && adapter.getTaskAt(1).isCollect() == 1);
        // Collecting t003 leaves the other pictures uncollected.
        assertEquals(0, adapter.getTaskAt(0).isCollect());

        // The same action with 0 clears the flag.
        Thread clear = new Thread(() -> new UpdateCollectAction(adapter.getTaskAt(1), 0, 1).run());
        clear.start();
        clear.join();
        activity.taskModel.refresh();
        waitFor("uncollect not read", () -> adapter.getItemCount() == 3 && adapter.getTaskAt(1).isCollect() == 0);
    }

    @Test
    public void pullRefreshReplacesTheListAndKeepsItShownWhenCollectFlagsCannotBeRead() throws Exception {
        ThemeDetailActivity activity = openTheme();
        PaintingTaskListAdapter adapter = activity.paintingTaskAdapter;
        // the collect flags' table is gone, so their read fails
        AppDataBase.getDatabase().getOpenHelper().getWritableDatabase().execSQL("DROP TABLE resource_status");
        // The swipe listener is private, so it is read by reflection and called as a pull gesture
        // would call it.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeLayout)).onRefresh();
        // TaskListLoadCallback's error path: the whole list in place (no paging), then its follow-up
        // (ActionRunnable 10) runs on the list
        waitFor("the list was not replaced", () -> !adapter.getUsingPagedList() && !activity.isRefreshingData);
        // Idling runs the follow-up that was posted to the list.
        shadowOf(Looper.getMainLooper()).idle();
        // The three pictures stay shown in server order despite the failed flag read, and the
        // loading view ends up hidden.
        assertEquals(3, adapter.getItemCount());
        assertEquals("t003", adapter.getTaskAt(1).getId());
        assertEquals(android.view.View.GONE, activity.loadingView.getVisibility());
    }
}
