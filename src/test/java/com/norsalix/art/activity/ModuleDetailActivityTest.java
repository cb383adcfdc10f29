/*
 * Exercises the module detail page against the local game server started by Launcher.startServer,
 * opening modules through IntentFactory and waiting on background loads by polling. waitFor
 * advances the main Looper until a condition holds or 15 seconds pass. openModule builds the
 * activity and waits until the needed rows are bound, and tap clicks a row and drains the Looper.
 * The tests cover paying diamonds for one locked picture, buying all locked pictures at once, a
 * designer theme's page, and the daily page with its unlock-by-ad path and date filtering.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvonix.lib.DailyDetailAdapter;
import com.ixvonix.lib.DesignerDetailAdapter;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.fragment.DiamondConfirmDialogFragment;
import com.norsalix.art.activity.fragment.UnlockRewardDialog;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.model.Module;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A module's page (stubs/server/data: module_patterns = t003, t005, both priced in diamonds; daily = dated). */
@RunWith(RobolectricTestRunner.class)
public class ModuleDetailActivityTest {

    /**
     * Polls until done is true. Each round sleeps 20 ms of real time so background threads can
     * progress, then runs main-Looper tasks due within the next 100 ms of fake time. Once 15 real
     * seconds pass, the assertion fails with the what message.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Opens a module of the given key and type, then waits until the adapter holds count items and
     * the last of them has a view holder. Callers can then click rows 0 to count-1 at once.
     */
    private static ModuleDetailActivity openModule(String key, int type, int count) throws InterruptedException {
        // The server is started before the activity is built, because the activity's setup begins
        // loading the module.
        Launcher.startServer();
        Intent intent = ModuleDetailActivity.IntentFactory.createModuleIntent(RuntimeEnvironment.getApplication(),
                new Module(key, type, "Patterns", null));
        ModuleDetailActivity activity = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();
        waitFor("module did not load", () -> activity.paintingTaskAdapter.getItemCount() >= count
                && activity.rvTaskList.findViewHolderForAdapterPosition(count - 1) != null);
        return activity;
    }

    private static void tap(ModuleDetailActivity activity, int position) {
        activity.rvTaskList.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs the work the click posts, such as showing a dialog fragment, before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedModulePictureOpensOnceItsDiamondsArePaid() throws Exception {
        ModuleDetailActivity activity = openModule("module_patterns", 0, 2);
        assertEquals("Patterns", activity.tvTitle.getText().toString());
        assertEquals("t003", activity.paintingTaskAdapter.getTaskAt(0).getId());
        assertEquals("t005", activity.paintingTaskAdapter.getTaskAt(1).getId());

        // t003 costs 20 diamonds: the wallet holds 50, so the confirm dialog asks; paying saves the unlock, then it opens
        activity.getDiamondViewModel().addDiamonds(50);
        tap(activity, 0);
        // The confirm dialog shown by the tap is found by its diamond_confirm tag.
        DiamondConfirmDialogFragment confirm = (DiamondConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("diamond_confirm");
        confirm.getView().findViewById(R.id.tv_diamond_confirm).performClick();
        // The balance drops from 50 to 30 as soon as the confirm is clicked. The picture opens
        // only later, so no activity has started yet.
        assertEquals(30, activity.getDiamondViewModel().getBalance());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent[] bought = new Intent[1];
        // The one-element array lets the lambda keep the intent it pulls, because
        // getNextStartedActivity removes each intent from the queue.
        waitFor("the bought picture did not open", () -> (bought[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PaintingTaskActivity.class.getName(), bought[0].getComponent().getClassName());
        assertEquals("t003", bought[0].getStringExtra("extra_id"));
        // The purchase is recorded in the activity's unlocked-task list under the task id.
        assertTrue(activity.getUnlockedTasks().stream().anyMatch(info -> "t003".equals(info.taskId)));

        // unlocked, it opens without asking again
        tap(activity, 0);
        // No confirm dialog is expected this time: the tap starts painting directly, and the
        // balance stays at 30, so nothing was charged.
        Intent painting = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("t003", painting.getStringExtra("extra_id"));
        assertEquals(30, activity.getDiamondViewModel().getBalance());
    }

    @Test
    public void buyAllUnlocksEveryLockedPictureForTheTotal() throws Exception {
        ModuleDetailActivity activity = openModule("module_patterns", 0, 2);
        // not subscribed: the buy-all panel asks the full total of 20 + 30, premium would halve it
        assertEquals(View.VISIBLE, activity.clBuyNonSubscribe.getVisibility());
        assertEquals("50", activity.tvNonSubscribePrice.getText().toString());
        assertEquals("25", activity.tvNonSubscribePremiumPrice.getText().toString());

        // With an empty wallet, the purchase is refused with the insufficient-diamonds toast and
        // the balance stays at 0.
        activity.clBuyNonSubscribeBuy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getDiamondViewModel().getBalance());

        // 60 covers the 50 total and leaves 10. The balance changes at once, while the unlock
        // records arrive later, which is why the test waits for them.
        activity.getDiamondViewModel().addDiamonds(60);
        activity.clBuyNonSubscribeBuy.performClick();
        assertEquals(10, activity.getDiamondViewModel().getBalance());
        waitFor("both pictures were not unlocked", () -> activity.getUnlockedTasks().size() == 2);
        // Once nothing is locked, the buy-all panel is hidden.
        assertEquals(View.GONE, activity.clBuyNonSubscribe.getVisibility());
    }

    @Test
    public void designerModuleShowsItsDesignerAndTheThemePictures() throws Exception {
        // The server is started here because this test builds its own intent with createIntent
        // instead of going through openModule.
        Launcher.startServer();
        // The brief's id theme_sky names the theme whose pictures the page lists. The designer's
        // name and the description appear in the page header.
        PaintingTaskBrief work = new PaintingTaskBrief("theme_sky");
        work.title = "In the Sky";
        work.description = "Clouds and stars";
        work.designer = new PaintingTaskBrief.Designer();
        work.designer.name = "Ada";
        Intent intent = ModuleDetailActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), 9, "m1", work);
        ModuleDetailActivity activity = Robolectric.buildActivity(ModuleDetailActivity.class, intent).setup().get();
        // the theme id wins over the module id: the theme's three pictures, submitted as a paged list
        waitFor("designer module did not load", () -> activity.paintingTaskAdapter.getItemCount() == 3
                && activity.rvTaskList.findViewHolderForAdapterPosition(0) != null);
        // A designer page uses DesignerDetailAdapter, and its header text comes from the brief's
        // designer name and description.
        assertTrue(activity.paintingTaskAdapter instanceof DesignerDetailAdapter);
        assertEquals("t001", activity.paintingTaskAdapter.getTaskAt(0).getId());
        assertEquals("Ada", activity.getDesignerName().getText().toString());
        assertEquals("Clouds and stars", activity.getDesignerInfo().getText().toString());
    }

    @Test
    public void dailyModuleShowsTodayFirstThenADayOpensAfterTheUnlockVideo() throws Exception {
        ModuleDetailActivity activity = openModule("daily", 4, 3);
        // Key daily with type 4 gives a DailyDetailAdapter. Its first row is a TodayViewHolder
        // with the today label, and the following rows are DateViewHolders labelled with
        // getDateDay.
        assertTrue(activity.paintingTaskAdapter instanceof DailyDetailAdapter);
        assertTrue(activity.rvTaskList.findViewHolderForAdapterPosition(0) instanceof DailyDetailAdapter.TodayViewHolder);
        assertEquals(View.VISIBLE, activity.rvTaskList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_today_label).getVisibility());
        DailyDetailAdapter.DateViewHolder day = (DailyDetailAdapter.DateViewHolder) activity.rvTaskList.findViewHolderForAdapterPosition(1);
        assertEquals(activity.paintingTaskAdapter.getTaskAt(1).getDateDay(), day.getDateLabel().getText().toString());

        // a free day goes through the watch-ad dialog (the enter ad), then opens
        String id = activity.paintingTaskAdapter.getTaskAt(1).getId();
        tap(activity, 1);
        // Tapping a day shows the unlock dialog under the watch_ad_to_unlock tag.
        UnlockRewardDialog dialog = (UnlockRewardDialog) activity.getSupportFragmentManager().findFragmentByTag("watch_ad_to_unlock");
        // The Looper is advanced 11 seconds of fake time so delayed work posted by the dialog runs
        // before its watch-ad button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        dialog.getView().findViewById(R.id.cl_watch_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        // The ad activity is only recorded as started, not run, so the test builds it from the
        // captured intent, skips the ad and destroys it. The module page then starts the painting.
        ActivityController<FullScreenAdActivity> video = Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup();
        video.get().findViewById(R.id.nativeAdSkip).performClick();
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After the ad closes, the painting that opens is the tapped day, matched by its id.
        Intent painting = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals(id, painting.getStringExtra("extra_id"));

        // a day after today is left out; the first day kept is still first, with no empty cell before it
        activity.paintingTaskAdapter.updateTaskList(List.of(new PaintingTaskBrief("later", "2999-01-01"),
                new PaintingTaskBrief("feb", "2020-02-01"), new PaintingTaskBrief("jan", "2020-01-31")));
        // The later date falls after today and is dropped, so the list starts with feb.
        assertEquals("feb", activity.paintingTaskAdapter.getTaskAt(0).getId());
    }
}
