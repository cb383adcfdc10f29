/*
 * Tests the achievement screens. A picture is first painted to the end through the
 * PaintingTaskActivityTest helpers. The My Work tab's badge row then starts AchievementActivity,
 * and its reached level starts a finish screen whose claim button credits hints. Hint balances are
 * read through a HintViewModel from HintViewModelFactory, with reload() after each claim so the
 * read sees what the finish screen stored. The other two tests build AchievementActivity and
 * AchievementDetailActivity directly from plain intents.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.HintViewModel;
import com.ixvonix.lib.HintViewModelFactory;
import com.ixvonix.lib.PaintSection;
import com.ixvonix.lib.TaskTab;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.fragment.MyWorkFragment;
import com.norsalix.art.model.PaintingTask;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Achievements: a finished picture counts as a day returned; a reached level's reward is claimed once. */
@RunWith(RobolectricTestRunner.class)
public class AchievementActivityTest {

    @Test
    public void finishingAPictureShowsProgressAndTheRewardIsClaimedOnce() throws Exception {
        // The painting screen loads its picture through RequestManager, so the base-URL property
        // must point at the server before it opens.
        Launcher.startServer();
        Context context = RuntimeEnvironment.getApplication();
        PaintingTaskActivity painting = PaintingTaskActivityTest.open(context).get();
        painting.findViewById(R.id.paint_guide_ok).performClick();
        PaintingTask task = painting.getPaintingTask();
        for (PaintSection section : task.getSections()) {
            task.setActivatedGroup(section.getGroupId());
            PaintingTaskActivityTest.tap(painting.taskView, section);
        }
        // Polls and idles until the painting screen finishes itself after the last region, so the
        // finished picture is recorded before the achievement list is read.
        PaintingTaskActivityTest.waitUntil(painting::isFinishing);

        // My Work's badge row opens the list.
        PaintingTaskListActivity main = (PaintingTaskListActivity) Launcher.launch().get();
        main.openTab(TaskTab.TAB_INFO_MY_WORK);
        ShadowLooper.idleMainLooper();
        RecyclerView badges = ((MyWorkFragment) main.getSupportFragmentManager()
                .findFragmentByTag(TaskTab.TAB_INFO_MY_WORK.name())).rvAchievementBadge;
        // Zero specs are UNSPECIFIED; measuring and then laying out at a fixed size makes the
        // RecyclerView bind its holders, without which findViewHolderForAdapterPosition returns
        // null.
        badges.measure(0, 0);
        badges.layout(0, 0, 1080, 150);
        badges.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened;
        // The badge click can start other activities first, so started intents are drained until
        // one targets AchievementActivity; if none does, the queue yields null and the loop fails
        // with a NullPointerException.
        do {
            opened = shadowOf(main).getNextStartedActivity();
        } while (!AchievementActivity.class.getName().equals(opened.getComponent().getClassName()));
        AchievementActivity list = Robolectric.buildActivity(AchievementActivity.class, opened).setup().get();
        RecyclerView rows = list.findViewById(R.id.achievement_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Adapter position 1 is the Loyal Painter row; "1/3" counts the single picture finished
        // above, and the visible get-hints label marks a reward waiting to be claimed.
        View loyal = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Loyal Painter", ((TextView) loyal.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1/3", ((TextView) loyal.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(View.VISIBLE, loyal.findViewById(R.id.tv_get_hints).getVisibility());

        // The reached level opens its finish screen; claiming pays the level's hint once.
        loyal.performClick();
        Intent finish = shadowOf(list).getNextStartedActivity();
        assertEquals(AchievementFinishActivity.class.getName(), finish.getComponent().getClassName());
        // Scoped to the list activity, so this model is independent of the finish screens built
        // below and must reload to see their writes.
        HintViewModel hints = new ViewModelProvider(list, new HintViewModelFactory(list.getApplication())).get(HintViewModel.class);
        int before = hints.getBalance();
        AchievementFinishActivity screen = Robolectric.buildActivity(AchievementFinishActivity.class, finish).setup().get();
        screen.tvClaimButton.performClick();
        hints.reload();
        assertEquals(before + 1, hints.getBalance());

        // A second claim of the same level is refused and pays nothing.
        AchievementFinishActivity again = Robolectric.buildActivity(AchievementFinishActivity.class, finish).setup().get();
        again.tvClaimButton.performClick();
        hints.reload();
        assertEquals(before + 1, hints.getBalance());
        assertTrue(again.isFinishing());
        assertEquals(context.getString(R.string.achievement_reward_claimed), ShadowToast.getTextOfLatestToast());

        // Back on the list the level shows no reward to collect.
        list.achievementListViewModel.refresh();
        ShadowLooper.idleMainLooper();
        rows.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_get_hints).getVisibility());
    }

    @Test
    public void anUnfinishedAchievementShowsWhatItNeedsAndLeadsToThePictures() {
        Context context = RuntimeEnvironment.getApplication();
        AchievementActivity list = Robolectric.buildActivity(AchievementActivity.class,
                new Intent(context, AchievementActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.achievement_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Row 2 is an achievement not yet reached; its click shows the dialog tagged
        // achievement_unfinished instead of starting an activity, and idling lets that fragment
        // transaction commit.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("achievement_unfinished");
        View view = dialog.requireView();
        assertEquals("Share 1 picture to get the badge", ((TextView) view.findViewById(R.id.tv_description)).getText().toString());
        // Confirming starts PaintingTaskListActivity and finishes the achievement list.
        view.findViewById(R.id.btn_confirm).performClick();
        assertEquals(PaintingTaskListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void theDetailScreenShowsTheLevels() {
        Context context = RuntimeEnvironment.getApplication();
        // The achievementId extra selects the achievement; id 2 shows Sharer at 0% with eight
        // levels in the list.
        AchievementDetailActivity detail = Robolectric.buildActivity(AchievementDetailActivity.class,
                new Intent(context, AchievementDetailActivity.class).putExtra("achievementId", 2)).setup().get();
        assertEquals("Sharer", ((TextView) detail.findViewById(R.id.tv_achievement_name)).getText().toString());
        assertEquals("0%", ((TextView) detail.findViewById(R.id.tv_complete_progress_value)).getText().toString());
        assertEquals(8, ((RecyclerView) detail.findViewById(R.id.rv_achievement)).getAdapter().getItemCount());
    }
}
