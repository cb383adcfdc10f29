/*
 * Tests the Discover tab of the main list activity. openDiscover launches the app and selects the
 * tab whose tag is TAB_INFO_DISCOVER. It then polls for up to 15 seconds until the exhibition
 * adapter holds at least five items, the lucky-flop adapter at least six, and both first view
 * holders are bound. The tests drive cards and exhibition items through the fragment's binding and
 * adapters. They check the flip counter, the lucky-flop dialog and its database gift, the ad-gated
 * opening of an exhibition picture, and the claim offered once two exhibition pictures are
 * finished.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixvonix.lib.TaskTab;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

/** The main screen's Discover tab: the exhibition carousel and the lucky-flop cards from the game server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

    private PaintingTaskListActivity activity;
    private DiscoverFragment discover;

    private void openDiscover() throws Exception {
        activity = (PaintingTaskListActivity) Launcher.launch().get();
        // Tags are compared with ==, which works because TaskTab values are enum constants.
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
            if (tab.getTag() == TaskTab.TAB_INFO_DISCOVER) {
                tab.select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        discover = (DiscoverFragment) activity.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_DISCOVER.name());
        assertNotNull(discover);
        // Counts alone are not enough: the tests click the holders at position 0, so those holders
        // must be bound too.
        long end = System.currentTimeMillis() + 15000;
        // stubs/server/data/lists.json: five exhibition pictures, six lucky-flop cards
        while (discover.getExhibitionAdapter().getItemCount() < 5 || discover.getLuckyFlopAdapter().getItemCount() < 6
                || discover.binding.rvLuckyFlop.findViewHolderForAdapterPosition(0) == null
                || discover.binding.rvExhibition.findViewHolderForAdapterPosition(0) == null) {
            assertTrue("Discover lists did not load", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void listsShowAFlipTurnsACardAndAWatchedAdOpensAnExhibitionPicture() throws Exception {
        openDiscover();
        // The flip counter starts at 3, and one flip lowers it to 2.
        assertEquals("3", discover.binding.tvCount.getText().toString());
        discover.binding.rvLuckyFlop.findViewHolderForAdapterPosition(0).itemView.performClick();
        // 2500 ms of looper time lets the flip run before the lucky_flop dialog and the card's
        // flipped flag are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNotNull(discover.getChildFragmentManager().findFragmentByTag("lucky_flop"));
        assertTrue(discover.getLuckyFlopAdapter().items.get(0).getFlipped());
        assertEquals("2", discover.binding.tvCount.getText().toString());

        // The exhibition picture is gated by an ad. The click starts FullScreenAdActivity, and
        // only after skip and teardown is PaintingTaskActivity started for t001 under "extra_id".
        discover.binding.rvExhibition.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        ActivityController<FullScreenAdActivity> video = Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup();
        video.get().findViewById(R.id.nativeAdSkip).performClick();
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t001", started.getStringExtra("extra_id"));
    }

    @Test
    public void twoFinishedExhibitionPicturesLetTheClaimOpenTheReward() throws Exception {
        // Saving finished states for t001 and t002 before launch is what leads the tab to offer
        // the claim; the writes run off the test thread and are awaited.
        Executors.newSingleThreadExecutor().submit(() -> {
            AppDataBase.Companion.getDatabase().getExecuteStateDao().save(new ExecuteState("t001", "1", "Done", 1000L, 1));
            AppDataBase.Companion.getDatabase().getExecuteStateDao().save(new ExecuteState("t002", "1", "Done", 2000L, 1));
            return null;
        }).get();
        openDiscover();
        long end = System.currentTimeMillis() + 15000;
        // The claim button's selected state signals that the claim is offered, and it can change
        // after the lists load, so it gets its own wait.
        while (!discover.binding.ivClaim.isSelected()) {
            assertTrue("claim not offered", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The count view is cast to TextView and must read "2 / 2" once both pictures are
        // finished.
        assertEquals("2 / 2", ((TextView) discover.binding.tvPumpkinCount).getText().toString());
        discover.binding.ivClaim.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Claiming adds the exhibition reward dialog as a child fragment of the tab.
        assertNotNull(discover.getChildFragmentManager().findFragmentByTag("DiscoverExhibitionRewardDialog"));
    }

    @Test
    public void theLuckyFlopDialogTurnsItsCardAndGrantsThePictureOnce() throws Exception {
        openDiscover();
        PaintingTaskBrief card = discover.getLuckyFlopAdapter().items.get(4);
        assertEquals("t003", card.getId()); // a diamond-priced picture: the prize unlocks it
        // Position 4 may be off-screen with no bound view holder, so the list is scrolled there
        // before the lookup.
        discover.binding.rvLuckyFlop.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        discover.binding.rvLuckyFlop.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        LuckyFlopDialogFragment dialog = (LuckyFlopDialogFragment) discover.getChildFragmentManager().findFragmentByTag("lucky_flop");
        // After 2500 ms, the dialog shows the loaded cover and the close button, and the counter
        // has dropped from 3 to 2.
        assertEquals(View.VISIBLE, dialog.binding.ivCoverLoadFinish.getVisibility());
        assertEquals(View.VISIBLE, dialog.binding.ivClose.getVisibility());
        assertEquals("2", discover.binding.tvCount.getText().toString());
        long end = System.currentTimeMillis() + 15000;
        List<UnlockTaskInfo> gifts;
        do {
            assertTrue("prize not granted", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // The gift table is polled as in the bonus test, with each query run on its own
            // executor thread.
            gifts = Executors.newSingleThreadExecutor().submit(() -> AppDataBase.getDatabase().getGiftDao().getUnlockTasks()).get();
        } while (gifts.isEmpty());
        // Exactly one gift row is expected, so opening the card grants t003 once.
        assertEquals(1, gifts.size());
        assertEquals("t003", gifts.get(0).taskId);

        // Tapping the revealed cover opens t003 and removes the lucky_flop dialog.
        dialog.binding.ivCoverLoadFinish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("t003", started.getStringExtra("extra_id"));
        assertNull(discover.getChildFragmentManager().findFragmentByTag("lucky_flop"));
    }
}
