/*
 * Drives the main screen's library grid through each way a locked picture opens: a rewarded video,
 * a held ad ticket, and a diamond purchase with enough and with too few diamonds. It also reaches
 * the same unlock from the Daily tab and from the finished screen's recommendations, and covers
 * the long-press preview and the collect hint. Most tests launch through launchLibrary, tap a
 * picture by id, then pull the started activity from the Robolectric shadow and check it with
 * assertOpensPainting. The unlock dialogs are found by tag in the child fragment manager of the
 * list fragment that page() returns, so tags and nesting must match the app's own.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvonix.lib.AdTicketViewModel;
import com.ixvonix.lib.AdTicketViewModelFactory;
import com.ixvonix.lib.DiamondViewModel;
import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.TaskTab;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The library's locked pictures (stubs/server/data: t003 costs 20 diamonds, t005 30, t006 carries the video
 * label: a rewarded video or an ad ticket), also from the Daily tab and the finished screen's recommendations, the
 * long-press preview and the collect hint, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockedPictureTest {

    /**
     * Assigned by launchLibrary or directly by a test. The collect-hint test uses it to pause and
     * resume the main screen.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Set by launchLibrary. page() and tap() both read it, so launchLibrary must run before
     * either.
     */
    private RecyclerView grid;

    /**
     * Polls the condition. Each pass sleeps 20 ms of real time and then advances the main looper
     * 100 ms, so work finished on other threads can post its results. After 15 s of wall time it
     * fails with the given message.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private FragmentActivity launchLibrary() throws InterruptedException {
        controller = Launcher.launch();
        grid = controller.get().findViewById(R.id.recycler_view);
        // Requires exactly six items and a laid-out holder at position 5, the last one, so tap can
        // click any picture in the list.
        waitFor("library list did not load", () -> grid.getAdapter().getItemCount() == 6 && grid.findViewHolderForAdapterPosition(5) != null);
        return (FragmentActivity) controller.get();
    }

    private PaintingTaskListFragment page() {
        // FragmentManager.findFragment walks up from the grid view to the fragment whose view
        // contains it: the library list fragment, which hosts the unlock and confirm dialogs as
        // children.
        return FragmentManager.findFragment(grid);
    }

    /** Taps the library's picture with this id; returns the screen's next started activity, if any. */
    private void tap(String taskId) {
        // Searches by id rather than by position, clicks the matching tile, then idles the main
        // looper so any dialog or activity start is in place when tap returns. An id that is not
        // listed fails with that id as the message.
        PaintingTaskListAdapter adapter = (PaintingTaskListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getTaskAt(i).getId().equals(taskId)) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(taskId);
    }

    /**
     * Checks only the target class and extra_id. Callers that care about other extras, such as
     * from, assert them separately.
     */
    private static void assertOpensPainting(Intent started, String taskId) {
        assertNotNull(started);
        assertEquals(PaintingTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(taskId, started.getStringExtra("extra_id"));
    }

    @Test
    public void videoLabelPictureUnlocksThroughTheRewardedVideoThenOpens() throws Exception {
        FragmentActivity activity = launchLibrary();
        tap("t006");
        // A locked picture must not start the painting on the first tap. The tap adds the unlock
        // dialog under its tag instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        UnlockRewardDialog dialog = (UnlockRewardDialog) page().getChildFragmentManager().findFragmentByTag("watch_ad_to_unlock");
        assertNotNull(dialog);
        // the dialog loads the unlock video while it counts down; its buttons wake once it is ready
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        dialog.getView().findViewById(R.id.cl_watch_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        // The shadow only records the ad intent, so the test builds FullScreenAdActivity from it.
        // After the skip click and the teardown, the library starts the painting.
        ActivityController<FullScreenAdActivity> video = Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup();
        video.get().findViewById(R.id.nativeAdSkip).performClick();
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensPainting(shadowOf(activity).getNextStartedActivity(), "t006");
    }

    @Test
    public void videoLabelPictureUnlocksWithAHeldAdTicketInsteadOfTheVideo() throws Exception {
        FragmentActivity activity = launchLibrary();
        // The view model is scoped to the activity, so the ticket added here is the one the unlock
        // dialog later treats as held.
        AdTicketViewModel tickets = new ViewModelProvider(activity, new AdTicketViewModelFactory(activity.getApplication()))
                .get(AdTicketViewModel.class);
        tickets.addTickets(1);
        tap("t006");
        UnlockRewardDialog dialog = (UnlockRewardDialog) page().getChildFragmentManager().findFragmentByTag("watch_ad_to_unlock");
        // With a ticket already held, one second of idling is enough for the ticket button to
        // show, unlike the 11 s the video path waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View useTicket = dialog.getView().findViewById(R.id.cl_use_ad_ticket);
        assertEquals(View.VISIBLE, useTicket.getVisibility());
        useTicket.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensPainting(shadowOf(activity).getNextStartedActivity(), "t006");
        // Using the ticket spends it: one was added, and none is left.
        assertFalse(tickets.hasTicket());
    }

    @Test
    public void diamondPictureUnlocksForItsPriceAfterTheConfirm() throws Exception {
        FragmentActivity activity = launchLibrary();
        DiamondViewModel diamonds = new ViewModelProvider(activity).get(DiamondViewModel.class);
        // 50 diamonds cover t003's price of 20, leaving 50 − 20 = 30, which the asserts below
        // check.
        diamonds.addDiamonds(50);
        tap("t003");
        DiamondConfirmDialogFragment confirm = (DiamondConfirmDialogFragment) page().getChildFragmentManager().findFragmentByTag("diamond_confirm");
        confirm.getView().findViewById(R.id.tv_diamond_confirm).performClick();
        // The balance is taken as soon as confirm is clicked, but the painting starts later, so
        // the start has to be polled for.
        assertEquals(30, diamonds.getBalance());
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda stores it in the
        // one-element array for the assert that follows.
        waitFor("the unlocked picture did not open", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertOpensPainting(started[0], "t003");
        // unlocked for good: the next tap opens it without a price
        tap("t003");
        assertOpensPainting(shadowOf(activity).getNextStartedActivity(), "t003");
        assertEquals(30, diamonds.getBalance());
    }

    @Test
    public void diamondPictureIsRefusedWithTooFewDiamonds() throws Exception {
        FragmentActivity activity = launchLibrary();
        DiamondViewModel diamonds = new ViewModelProvider(activity).get(DiamondViewModel.class);
        // Emptying the wallet first makes the balance exactly 20 whatever the launch granted,
        // which is 10 short of t005's 30.
        diamonds.consume(diamonds.getBalance());
        diamonds.addDiamonds(20);
        tap("t005");
        // The shortfall is caught before any confirm is shown: there is no dialog, only a toast,
        // no start and no spent diamonds.
        assertNull(page().getChildFragmentManager().findFragmentByTag("diamond_confirm"));
        assertEquals(activity.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(20, diamonds.getBalance());
    }

    @Test
    public void lockedPicturesOfTheDailyTabAndTheFinishedScreenGoThroughTheLibrarysUnlock() throws Exception {
        // the Daily tab (daily list: t004, t002, t006): t006's video label asks for the unlock; a held ticket unlocks it
        controller = Launcher.launch();
        FragmentActivity main = (FragmentActivity) controller.get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Finds the Daily tab by its enum tag, compared by identity, which is valid because enum
        // constants are single instances.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getTag() == TaskTab.TAB_INFO_DAILY) tabs.getTabAt(i).select();
        }
        // The tab's fragment is registered under the enum constant's name as its tag.
        Fragment daily = main.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_DAILY.name());
        RecyclerView days = daily.requireView().findViewById(R.id.rv_daily);
        // Position 2 is t006 in the daily list, and it must be laid out before it can be clicked.
        waitFor("daily list did not load", () -> days.findViewHolderForAdapterPosition(2) != null);
        // The ticket goes into the same activity-scoped view model after the list loads and before
        // the tap.
        new ViewModelProvider(main, new AdTicketViewModelFactory(main.getApplication())).get(AdTicketViewModel.class).addTickets(1);
        days.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // From the Daily tab, the unlock runs through a fragment tagged library_unlock inside the
        // daily fragment. That fragment in turn hosts the same watch_ad_to_unlock dialog the
        // library uses.
        Fragment unlock = daily.getChildFragmentManager().findFragmentByTag("library_unlock");
        UnlockRewardDialog dialog = (UnlockRewardDialog) unlock.getChildFragmentManager().findFragmentByTag("watch_ad_to_unlock");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getView().findViewById(R.id.cl_use_ad_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent painting = shadowOf(main).getNextStartedActivity();
        assertOpensPainting(painting, "t006");
        // The painting opened this way keeps its Daily origin: from is daily and a daily_date
        // extra is present.
        assertEquals("daily", painting.getStringExtra("from"));
        assertTrue(painting.hasExtra("daily_date"));

        // the finished screen's recommendations (t002, then t005 at 30 diamonds): with an empty wallet t005 is refused
        DiamondViewModel diamonds = new ViewModelProvider(main).get(DiamondViewModel.class);
        diamonds.consume(diamonds.getBalance());
        // Builds the finished screen for t001, opened from the library, with the remaining
        // arguments left zero or empty.
        Intent intent = TaskFinishedWithRecommendListActivity.createIntent(main, "t001", "library", 0, "", "", "", "", "");
        TaskFinishedWithRecommendListActivity finished = Robolectric.buildActivity(TaskFinishedWithRecommendListActivity.class, intent).setup().get();
        RecyclerView recommended = finished.findViewById(R.id.rv_recommend);
        waitFor("recommend list did not load", () -> recommended.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is t005, which costs 30 diamonds against the emptied wallet.
        recommended.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(finished.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(finished).getNextStartedActivity());
        // A refused pick keeps the screen open. Only a started painting finishes it, as the next
        // step checks.
        assertFalse(finished.isFinishing());
        // a free one opens as before, and the screen closes
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensPainting(shadowOf(finished).getNextStartedActivity(), "t002");
        assertTrue(finished.isFinishing());
    }

    @Test
    public void longPressOpensThePreviewWhoseColorItOpensThePicture() throws Exception {
        FragmentActivity activity = launchLibrary();
        // Position 0 is t001, the first library picture.
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaintingPreviewDialogFragment preview = (PaintingPreviewDialogFragment) page().getChildFragmentManager().findFragmentByTag("long_press_preview");
        assertNotNull(preview);
        assertEquals("t001", preview.task.getId());
        // "You may also like": the server's pictures sharing a tag with t001 (sky, animals)
        PaintingTaskListAdapter recommended = (PaintingTaskListAdapter) preview.recommendList.getAdapter();
        waitFor("recommendations did not load", () -> recommended.getItemCount() > 0);
        // Exactly three recommendations, in this order.
        assertEquals(3, recommended.getItemCount());
        assertEquals("t003 t005 t006", recommended.getTaskAt(0).getId() + " " + recommended.getTaskAt(1).getId() + " " + recommended.getTaskAt(2).getId());
        // tv_get opens the long-pressed picture itself, not one of the recommendations.
        preview.getView().findViewById(R.id.tv_get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensPainting(shadowOf(activity).getNextStartedActivity(), "t001");
    }

    @Test
    public void collectHintShowsOnceOnReturnAfterAPictureWasStarted() throws Exception {
        launchLibrary();
        View hint = page().getView().findViewById(R.id.tv_collect_hint);
        // A resume is what re-evaluates the hint. With no saved progress yet, the flag stays
        // false.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no picture started yet", page().getPopViewVisible().getValue());

        // The save runs on its own thread, off the main looper. The test then polls until the
        // container's view model reports non-empty progress.
        new Thread(() -> AppDataBase.getDatabase().getExecuteStateDao()
                .save(new ExecuteState("t001", "[1]", "Processing", System.currentTimeMillis(), 4))).start();
        PaintingTaskListContainerFragment container = (PaintingTaskListContainerFragment) page().getParentFragment();
        waitFor("progress not read", () -> container.collectDialogViewModel.getProgress().getValue() != null
                && !container.collectDialogViewModel.getProgress().getValue().isEmpty());
        // Only a resume that comes after the progress is known turns the hint on.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page().getPopViewVisible().getValue());
        assertEquals(View.VISIBLE, hint.getVisibility());

        hint.performClick();
        // Clicking the hint clears the flag at once, and the next resume keeps the hint gone.
        assertFalse(page().getPopViewVisible().getValue());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shown once", View.GONE, hint.getVisibility());
    }
}
