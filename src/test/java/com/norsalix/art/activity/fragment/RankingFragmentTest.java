/*
 * Hosts RankingFragment directly in a plain FragmentActivity, adds diamonds to the fragment's view
 * model, and waits until all six ranked pictures are laid out. One test checks the order and that
 * a free picture opens. The other takes t005 through a refused purchase at 20 diamonds and a
 * successful one at 50, then checks that it stays unlocked. The helpers follow the library test's:
 * waitFor polls, tap clicks by id, and confirmDiamonds presses the confirm dialog found by tag in
 * the fragment's child manager.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.PaintingTaskListAdapter;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The ranking list in a host activity (nothing in the program opens it), over the game server stand-in's ranking
 * (the library's pictures by likes; t005 costs 30 diamonds).
 */
@RunWith(RobolectricTestRunner.class)
public class RankingFragmentTest {

    private FragmentActivity activity;
    private RankingFragment ranking;
    private RecyclerView grid;

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void showRanking(int diamonds) throws InterruptedException {
        // The server is started before the fragment is added, because nothing else here launches
        // it.
        Launcher.startServer();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ranking = new RankingFragment();
        // commitNow attaches the fragment synchronously, so its view model and view exist on the
        // next lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();
        ranking.diamondViewModel.addDiamonds(diamonds);
        grid = ranking.getView().findViewById(R.id.recycler_view);
        waitFor("ranking did not load", () -> grid.getAdapter().getItemCount() == 6 && grid.findViewHolderForAdapterPosition(5) != null);
    }

    private void tap(String taskId) {
        PaintingTaskListAdapter adapter = (PaintingTaskListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getTaskAt(i).getId().equals(taskId)) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An id missing from the ranking fails with that id as the message.
        throw new AssertionError(taskId);
    }

    private void confirmDiamonds() {
        DiamondConfirmDialogFragment confirm = (DiamondConfirmDialogFragment) ranking.getChildFragmentManager().findFragmentByTag("diamond_confirm");
        // Unlike the library, the ranking shows its confirm even when the balance is short, so
        // this assert holds in both purchase paths.
        assertNotNull(confirm);
        confirm.getView().findViewById(R.id.tv_diamond_confirm).performClick();
    }

    private static void assertOpensPainting(Intent started, String taskId) {
        assertNotNull(started);
        assertEquals(PaintingTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(taskId, started.getStringExtra("extra_id"));
    }

    @Test
    public void showsTheServersRankingMostLikedFirstAndOpensAFreePicture() throws Exception {
        showRanking(0);
        PaintingTaskListAdapter adapter = (PaintingTaskListAdapter) grid.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add(adapter.getTaskAt(i).getId());
        // The expected order runs from most liked to least liked.
        assertEquals(Arrays.asList("t004", "t002", "t005", "t001", "t006", "t003"), ids);
        tap("t004");
        assertOpensPainting(shadowOf(activity).getNextStartedActivity(), "t004");
    }

    @Test
    public void diamondPictureIsRefusedWhenShortThenBoughtUnlocksAndOpens() throws Exception {
        showRanking(20);
        tap("t005");
        confirmDiamonds();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal comes only after the confirm. Nothing is spent, nothing starts, and no
        // unlock is recorded.
        assertEquals(activity.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast());
        assertEquals(20, ranking.diamondViewModel.getBalance());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ranking.unlockTasks.isEmpty());

        // 20 + 30 = 50, enough for t005's 30, leaving the 20 that the next asserts check.
        ranking.diamondViewModel.addDiamonds(30);
        tap("t005");
        // The tap alone starts nothing, because the purchase waits for the confirm.
        assertNull(shadowOf(activity).getNextStartedActivity());
        confirmDiamonds();
        assertEquals(20, ranking.diamondViewModel.getBalance());
        Intent[] started = new Intent[1];
        waitFor("the bought picture did not open", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertOpensPainting(started[0], "t005");
        // unlocked for good: the next tap opens it without a price
        waitFor("unlock not seen", () -> !ranking.unlockTasks.isEmpty());
        tap("t005");
        assertOpensPainting(shadowOf(activity).getNextStartedActivity(), "t005");
        assertEquals(20, ranking.diamondViewModel.getBalance());
    }
}
