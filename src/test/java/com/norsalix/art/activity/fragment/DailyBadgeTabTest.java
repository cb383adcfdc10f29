/*
 * Exercises the daily badge tab inside the main list activity. openBadgeTab sets the install time
 * to now, launches the app, and follows the guide dialog's "go" button to the tab fragment. It
 * then polls until the adapter holds three tasks, the third is t006, and that item's view holder
 * is bound. Afterwards, the helpers and tests read the fragment's adapter and binding fields
 * directly. The tests check item order and grid span sizes, pumpkin spending against the stored
 * unlock set, and badge lighting for a finished task saved before launch.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.TaskTab;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Executors;

/** The daily badge tab, opened from the main screen's daily-badge guide, over the game server's "daily_badge" list. */
@RunWith(RobolectricTestRunner.class)
public class DailyBadgeTabTest {

    /**
     * Set by openBadgeTab, which every test calls before touching these fields.
     */
    private PaintingTaskListActivity activity;
    private DailyBadgeFragment badge;

    /** Starts the app, answers the guide with "go" and waits for the three pictures of stubs/server/data/lists.json. */
    private void openBadgeTab() throws Exception {
        // A new user: installed just now, so the second-day dialog can't show yet.
        Context context = RuntimeEnvironment.getApplication();
        // Writing firstInstallTime on the shadow package info makes the app see a same-day
        // install.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime = System.currentTimeMillis();
        activity = (PaintingTaskListActivity) Launcher.launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide is expected to be showing after launch under this tag; if it is missing, the
        // test fails here.
        DialogFragment guide = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("daily_badge_guide");
        assertNotNull(guide);
        guide.requireView().findViewById(R.id.tv_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab fragment is registered under the name of its TaskTab enum constant.
        badge = (DailyBadgeFragment) activity.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_BADGE_DAILY.name());
        assertNotNull(badge);
        long end = System.currentTimeMillis() + 15000;
        // The wait also requires the view holder at position 2, because the clicks below look
        // holders up by position and would throw on an unbound one. Requiring t006 third rules out
        // a partly loaded list.
        while (badge.adapter.getItemCount() != 3 || badge.binding.rvPaintList.findViewHolderForAdapterPosition(2) == null
                || !"t006".equals(badge.adapter.getTaskAt(2).getId())) {
            assertTrue("badge list did not load", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void tapPicture(int position) {
        // The click goes to the preview image inside the item rather than to the item view, and
        // the idle runs whatever that click posts.
        badge.binding.rvPaintList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideOpensTheBadgeTabWithTheDaysPicturesAndTheFirstVisitPumpkins() throws Exception {
        openBadgeTab();
        assertEquals("t004", badge.adapter.getTaskAt(0).getId());
        assertEquals("t002", badge.adapter.getTaskAt(1).getId());
        // Today's picture takes the whole row; the earlier days share it.
        GridLayoutManager grid = (GridLayoutManager) badge.binding.rvPaintList.getLayoutManager();
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        // On the first visit, the reward_pumpkin child dialog is showing and the counter reads
        // 300.
        assertNotNull(badge.getChildFragmentManager().findFragmentByTag("reward_pumpkin"));
        assertEquals("300", badge.binding.pumpkinCountTv.getText().toString());
    }

    @Test
    public void pumpkinsUnlockOnePictureAndTooFewAreRefusedWithTheLowPumpkinDialog() throws Exception {
        openBadgeTab();
        // Unlocking t002 at position 1 takes the counter from 300 to 0. The unlock is recorded
        // both in the preference set and on the adapter's item.
        tapPicture(1);
        assertEquals("0", badge.binding.pumpkinCountTv.getText().toString());
        assertTrue(PreferenceUtils.getStringSet(activity, "prefHalloweenDailyUnlockTaskIdSet").contains("t002"));
        assertTrue(badge.adapter.getTaskAt(1).isUnlockDailyBadge());

        // With 0 pumpkins left, t006 is refused. The low-pumpkin message is formatted with 300,
        // the counter stays 0, and nothing is stored or unlocked.
        tapPicture(2);
        DialogFragment low = (DialogFragment) badge.getChildFragmentManager().findFragmentByTag("pumpkinPropsLowFragment");
        assertNotNull(low);
        assertEquals(activity.getString(R.string.pumpkin_low_tips, 300),
                ((TextView) low.requireView().findViewById(R.id.tv_message)).getText().toString());
        assertEquals("0", badge.binding.pumpkinCountTv.getText().toString());
        assertFalse(PreferenceUtils.getStringSet(activity, "prefHalloweenDailyUnlockTaskIdSet").contains("t006"));
        assertFalse(badge.adapter.getTaskAt(2).isUnlockDailyBadge());
    }

    @Test
    public void aFinishedDaysBadgeLightsAndAnUnfinishedOneDoesNot() throws Exception {
        // The finished state for t004 is written on another thread before launch, and get() waits
        // for the write so the tab can read it when it loads.
        Executors.newSingleThreadExecutor().submit(() -> {
            AppDataBase.Companion.getDatabase().getExecuteStateDao().save(new ExecuteState("t004", "1", "Done", 1000L, 1));
            return null;
        }).get();
        openBadgeTab();
        // Position 1 holds t002, which has no finished state, so clicking its badge opens no
        // unlock dialog.
        badge.binding.rvPaintList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_badge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(badge.getChildFragmentManager().findFragmentByTag("daily_badge_unlock"));

        // Position 0 holds t004, which is finished. Clicking its badge opens the dialog and stores
        // badge_t004 in the light set before OK is pressed.
        badge.binding.rvPaintList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_badge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment light = (DialogFragment) badge.getChildFragmentManager().findFragmentByTag("daily_badge_unlock");
        assertNotNull(light);
        assertTrue(PreferenceUtils.getStringSet(activity, "prefHalloweenDailyLightBadgeIdSet").contains("badge_t004"));
        light.requireView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only after OK does the adapter's own lightBadgeIds set include the badge too.
        assertTrue(badge.adapter.lightBadgeIds.contains("badge_t004"));
    }
}
