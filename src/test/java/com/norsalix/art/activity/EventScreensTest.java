/*
 * Tests the badge, puzzle, princess and swim event screens against the stub game server's events,
 * each opened over a launched main screen the way the events tab opens it. Three helpers are also
 * used by the other event tests. waitUntil polls a condition while advancing the main looper. next
 * builds the activity a screen has just started, from its queued intent. paintNextPicture paints
 * that picture region by region until the painting screen finishes. Each reward video is built,
 * skipped and destroyed, then the main looper is idled so the reward reaches the screen waiting
 * for it.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.PaintSection;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.SwimViewModel;
import com.ixvonix.lib.TaskTab;
import com.norsalix.art.Launcher;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.activity.fragment.PrincessEventFragment;
import com.norsalix.art.activity.fragment.PrincessEventGuideDialogFragment;
import com.norsalix.art.activity.fragment.EventDialogFragment;
import com.norsalix.art.activity.fragment.SwimEventFragment;
import com.norsalix.art.activity.fragment.UnlockDialogFragment;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.view.PaintingTaskView;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The event screens on the game server stand-in's events, opened as the events tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of wall-clock time. Each round sleeps 10 ms so background
        // threads can progress, then advances the main looper 100 ms so posted and delayed work
        // runs. A condition already true returns at once without idling; past the deadline the
        // assertion fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static EventItem event(String id) {
        // Only the id is set; any other field stays at its default unless the caller sets it.
        EventItem item = new EventItem();
        item.setId(id);
        return item;
    }

    /** The screen opened next from [from], as Android would start it. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Consumes the intent from the queue; if nothing was started, it is null and getComponent
        // throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent and run through setup(), so the new activity sees the same
        // extras it would get from the system.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Paints the picture that [from] opened to the end, tapping each region at its number, and leaves. */
    static void paintNextPicture(Activity from) throws InterruptedException {
        ActivityController<PaintingTaskActivity> controller = next(from, PaintingTaskActivity.class);
        PaintingTaskActivity painting = controller.get();
        // Waits for the task to load and the loading view to go away before any tap.
        waitUntil(() -> painting.getPaintingTask() != null && !painting.isLoadingVisible());
        View guide = painting.findViewById(R.id.paint_guide_ok);
        // The guide overlay may be absent or hidden, so it is dismissed only when present and
        // shown.
        if (guide != null && guide.isShown()) guide.performClick();
        PaintingTask task = painting.getPaintingTask();
        PaintingTaskView view = painting.taskView;
        for (PaintSection section : task.getSections()) {
            // Activating the region's own group first makes each tap match the number currently
            // selected.
            task.setActivatedGroup(section.getGroupId());
            // Maps the label point from picture coordinates to screen coordinates; subtracting the
            // view's on-screen origin gives the view-local coordinates that dispatchTouchEvent
            // expects. For example, a label at screen (540, 800) in a view placed at (0, 200) is
            // tapped at local (540, 600).
            PointF point = PaintingTaskView.toScreenPoint(view, section.labelX(), section.labelY());
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            long now = SystemClock.uptimeMillis();
            // A DOWN and an UP at the same point, 50 ms apart, with metaState 0, form a single
            // tap.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x - location[0], point.y - location[1], 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x - location[0], point.y - location[1], 0));
        }
        // Waits for the painting screen to finish itself after the last region, then drives it to
        // destroy so its results reach the event screen before the caller checks.
        waitUntil(painting::isFinishing);
        controller.pause().stop().destroy();
    }

    @Test
    public void badgeEventShowsItsTasksAndCountsAPicturePaintedFromIt() throws Exception {
        FragmentActivity main = (FragmentActivity) Launcher.launch().get();
        Intent intent = BadgeEventActivity.PosterHelper.createIntent(main, event("badge_sky"), "event");
        BadgeEventActivity badge = Robolectric.buildActivity(BadgeEventActivity.class, intent).setup().get();
        // The task views are filled asynchronously, so this waits for the first one's brief.
        waitUntil(() -> badge.taskView1 != null && badge.taskView1.getTaskBrief() != null);
        assertEquals("t003", badge.taskView2.getTaskBrief().getId());
        assertEquals("t006", badge.taskView3.getTaskBrief().getId());
        // Slots 2 and 3 hold t003 and t006, while slot 4 gets no brief.
        assertNull(badge.taskView4.getTaskBrief());
        // Share and download wait for every picture (the user is not premium).
        assertFalse(badge.vShare.isEnabled());
        assertFalse(badge.vDownload.isEnabled());

        badge.taskView1.performClick();
        paintNextPicture(badge);
        // The finished id is recorded in the event's save info; share stays disabled while other
        // pictures are unfinished.
        waitUntil(() -> badge.eventInfo.getBadgeEventSaveInfo().getFinishedTaskIdSet().contains("t001"));
        assertFalse(badge.vShare.isEnabled());

        badge.vClose.performClick();
        assertTrue(badge.isFinishing());
    }

    @Test
    public void puzzleEventOpensTheFirstPictureFreeThenThroughTheUnlockAdAndRevealsPieces() throws Exception {
        FragmentActivity main = (FragmentActivity) Launcher.launch().get();
        Intent intent = PuzzleEventActivity.Launcher.createIntent(main, event("puzzle_spring"), "event");
        PuzzleEventActivity puzzle = Robolectric.buildActivity(PuzzleEventActivity.class, intent).setup().get();
        // Waits for the sixth task view, the last slot, to get its task.
        waitUntil(() -> puzzle.taskView6 != null && puzzle.taskView6.getTask() != null);
        // Before any painting, each of the six slots shows its lock and hides its piece.
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, puzzle.getLockIcon(i).getVisibility());
            assertEquals(View.GONE, puzzle.getPuzzleIcon(i).getVisibility());
        }

        // The first picture is free: it opens at once; painting it reveals the first piece.
        puzzle.taskView1.performClick();
        paintNextPicture(puzzle);
        // After the first picture, piece 0 shows and lock 0 becomes INVISIBLE rather than GONE.
        // Lock 1 stays, and the color button is still disabled.
        waitUntil(() -> puzzle.getPuzzleIcon(0).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, puzzle.getLockIcon(0).getVisibility());
        assertEquals(View.VISIBLE, puzzle.getLockIcon(1).getVisibility());
        assertFalse(puzzle.colorButton.isEnabled());

        // The next picture goes through the unlock ad; watched to its end, the picture opens.
        puzzle.taskView2.performClick();
        // The loading view covers the wait for the unlock ad. After the ad, the painting screen is
        // started with taskView2's id and the loading view is hidden.
        assertEquals(View.VISIBLE, puzzle.loadingView.getVisibility());
        waitUntil(() -> shadowOf(puzzle).peekNextStartedActivity() != null);
        ActivityController<FullScreenAdActivity> ad = next(puzzle, FullScreenAdActivity.class);
        ad.get().findViewById(R.id.nativeAdSkip).performClick();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Intent painting = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals(puzzle.taskView2.getTask().getId(), painting.getStringExtra("extra_id"));
        assertEquals(View.GONE, puzzle.loadingView.getVisibility());
    }

    @Test
    public void princessEventFillsItsSlotsAndUnlocksWithHeartsOnlyWhenThereAreEnough() throws Exception {
        FragmentActivity main = (FragmentActivity) Launcher.launch().get();
        EventItem item = event("5iKwYwQcOQ");
        // Fixed start and end dates give the header a known label, month/day joined by " - ".
        item.setStartDate("2026/04/28");
        item.setEndDate("2026/05/05");
        PrincessEventFragment dialog = PrincessEventFragment.PrincessEventFragmentFactory.newInstance(item, "event");
        dialog.show(main.getSupportFragmentManager(), "princess_event");
        waitUntil(() -> dialog.princessTaskView6 != null && dialog.princessTaskView6.getTaskBrief() != null);
        // Each slot loads its picture and then hides its loading view.
        waitUntil(() -> dialog.princessTaskView1.loadingView.getVisibility() == View.GONE);
        assertNotNull(dialog.princessTaskView1.imageView.getDrawable());
        assertEquals("4/28 - 5/5", dialog.tvDate.getText().toString());
        assertTrue(dialog.princessTaskView1.isLocked());

        // Short of hearts, the start button is refused with the video offer, and nothing unlocks.
        dialog.vgStart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PrincessEventGuideDialogFragment offer = (PrincessEventGuideDialogFragment)
                dialog.getChildFragmentManager().findFragmentByTag("princess_event_video");
        assertEquals(main.getString(R.string.princess_event_end_dialog_description), offer.tvDescription.getText().toString());
        offer.ivClose.performClick();
        assertTrue(dialog.princessTaskView1.isLocked());

        // A locked slot is unlocked by its video and opens; painting it fills the hearts.
        dialog.princessTaskView1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UnlockDialogFragment unlock = (UnlockDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("princess_event_unlock");
        unlock.requireView().findViewById(R.id.tv_watch_ad).performClick();
        // The ad is started from main, not from the dialog, so next reads main's queue.
        ActivityController<FullScreenAdActivity> ad = next(main, FullScreenAdActivity.class);
        ad.get().findViewById(R.id.nativeAdSkip).performClick();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        paintNextPicture(main);
        PrincessEventInfo hearts = PrincessEventInfo.Companion.getPrincessEventInfo();
        // Painting the unlocked picture pays HEARTS_PER_REWARD; this waits until the balance
        // reaches exactly that.
        waitUntil(() -> hearts.getHeartCount() == PrincessEventInfo.HEARTS_PER_REWARD);

        // With 300 hearts, start unlocks the next locked picture, opens it and spends them.
        hearts.addHearts(PrincessEventInfo.HEARTS_PER_UNLOCK - PrincessEventInfo.HEARTS_PER_REWARD);
        dialog.vgStart.performClick();
        assertFalse(dialog.princessTaskView2.isLocked());
        assertEquals(0, hearts.getHeartCount());
        Intent painting = shadowOf(main).getNextStartedActivity();
        assertEquals(dialog.princessTaskView2.getTaskBrief().getId(), painting.getStringExtra("extra_id"));
    }
    @Test
    public void swimEventShowsItsTasksAndStartsWithShellsOnlyWhenThereAreEnough() throws Exception {
        PaintingTaskListActivity main = (PaintingTaskListActivity) Launcher.launch().get();
        main.openTab(TaskTab.TAB_INFO_EVENT); // the events tab loads the server's events, the swim event's dates with them
        // A non-zero prefSwimEventEndAt shows that the events, with the swim event's dates, have
        // loaded.
        waitUntil(() -> PreferenceUtils.getLong("prefSwimEventEndAt") != 0);
        SwimEventFragment dialog = new SwimEventFragment();
        // The fragment is built as the events tab builds it: not cancelable, with "from" set to
        // event, and with a listener that overrides nothing.
        dialog.setCancelable(false);
        Bundle arguments = new Bundle();
        arguments.putString("from", "event");
        dialog.setArguments(arguments);
        dialog.listener = new EventDialogFragment.Listener() {};
        dialog.show(main.getSupportFragmentManager(), "swim_event");
        // Waits for the view, the end of loading, and three pending cards.
        waitUntil(() -> dialog.getView() != null && !dialog.isLoading() && dialog.getPendingCards().size() == 3);
        assertEquals(View.VISIBLE, dialog.card1.findViewById(R.id.iv_lock).getVisibility());
        assertFalse(dialog.card1.isEnabled());
        assertEquals("0", dialog.shellCountText.getText().toString());
        // stubs/server/data/events.json: the swim event runs from two days ago to twelve days on
        SimpleDateFormat day = new SimpleDateFormat("M / d", Locale.US);
        long now = System.currentTimeMillis();
        // The header joins the start and end formatted as "M / d" with " - ", computed relative to
        // now in the same way as the server data's offsets.
        assertEquals(day.format(now - 2 * 86400000L) + " - " + day.format(now + 12 * 86400000L), dialog.eventTime.getText().toString());
        assertTrue(SwimEventFragment.isEventActive());

        // Short of shells, start spends nothing and offers the unlock video; watched, the picture unlocks.
        dialog.tvStart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UnlockDialogFragment unlock = (UnlockDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("swim_unlock");
        // Still three pending cards: the refused start unlocked and spent nothing.
        assertEquals(3, dialog.getPendingCards().size());
        unlock.requireView().findViewById(R.id.tv_watch_ad).performClick();
        ActivityController<FullScreenAdActivity> ad = next(main, FullScreenAdActivity.class);
        ad.get().findViewById(R.id.nativeAdSkip).performClick();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After the unlock ad, card 1 is enabled and its lock is gone.
        assertTrue(dialog.card1.isEnabled());
        assertEquals(View.GONE, dialog.card1.findViewById(R.id.iv_lock).getVisibility());

        // The unlocked card opens its picture; painting it pays a shell.
        dialog.card1.performClick();
        paintNextPicture(main);
        // Painting the card's picture pays one shell, so the count text goes from 0 to 1.
        waitUntil(() -> "1".equals(dialog.shellCountText.getText().toString()));

        // With the start cost in shells, start unlocks the next picture, opens it and spends them.
        dialog.swimViewModel.add(SwimViewModel.START_COST - 1);
        dialog.tvStart.performClick();
        assertEquals(1, dialog.getPendingCards().size());
        assertEquals("0", dialog.shellCountText.getText().toString());
        Intent painting = shadowOf(main).getNextStartedActivity();
        // The picture started is one whose id was saved in prefSwimTaskUnlockIdSet.
        assertTrue(PreferenceUtils.getStringSet(main, "prefSwimTaskUnlockIdSet").contains(painting.getStringExtra("extra_id")));
    }
}
