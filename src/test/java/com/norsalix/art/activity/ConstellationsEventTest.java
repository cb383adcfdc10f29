/*
 * Runs one long flow through the constellations dialog shown over the launched main screen. The
 * event item's dates span from one day back to ten days ahead, so the event is running whenever
 * the test runs. Stars are kept in the ConstellationInfo singleton. The video pays
 * STARS_PER_VIDEO, a redeem costs REDEEM_COST, and finishing a redeemed constellation's picture
 * pays STARS_PER_FINISH. watchVideo builds the next ad started from main, skips it and destroys it
 * so its reward runs on the main looper.
 */
package com.norsalix.art.activity;

import static com.norsalix.art.activity.EventScreensTest.event;
import static com.norsalix.art.activity.EventScreensTest.next;
import static com.norsalix.art.activity.EventScreensTest.paintNextPicture;
import static com.norsalix.art.activity.EventScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.Launcher;
import com.norsalix.art.activity.fragment.ConstellationsFragment;
import com.norsalix.art.activity.fragment.RewardVideoDialog;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.model.ConstellationInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.view.ConstellationView;
import com.norsalix.art.view.ConstellationsTaskView;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The constellations event on the game server stand-in's event, opened as the events tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ConstellationsEventTest {

    private static void watchVideo(FragmentActivity main) {
        ActivityController<FullScreenAdActivity> ad = next(main, FullScreenAdActivity.class);
        ad.get().findViewById(R.id.nativeAdSkip).performClick();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void starsFromTheVideoRedeemAConstellationWhosePaintedPictureShowsOnTheProgress() throws Exception {
        FragmentActivity main = (FragmentActivity) Launcher.launch().get();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        EventItem item = event("G23Y4ePCef");
        // 86400000 ms is one day, so the start is yesterday and the end ten days on, both
        // formatted yyyy/MM/dd.
        item.setStartDate(day.format(System.currentTimeMillis() - 86400000L));
        item.setEndDate(day.format(System.currentTimeMillis() + 10 * 86400000L));
        ConstellationsFragment dialog = ConstellationsFragment.Companion.newInstance(item, "event");
        dialog.show(main.getSupportFragmentManager(), "constellations_event");
        // Waits until the view exists and slot 11, the last of the twelve slots, has its task
        // brief.
        waitUntil(() -> dialog.getView() != null && dialog.getConstellationTaskView(11).getTaskBrief() != null);
        assertEquals("XFSx0fIv6v", dialog.getConstellationTaskView(0).getTaskBrief().getId());
        assertTrue(dialog.getConstellationTaskView(0).isLocked());

        // Without the stars for a constellation, the star offers the video, which earns stars.
        View star = dialog.requireView().findViewById(R.id.constellation_star);
        star.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The video offer is a child fragment of the dialog, so it is looked up in the child
        // fragment manager by tag.
        RewardVideoDialog video = (RewardVideoDialog) dialog.getChildFragmentManager().findFragmentByTag("constellations_event_video");
        video.requireView().findViewById(R.id.tv_watch_ad).performClick();
        watchVideo(main);
        ConstellationInfo info = ConstellationInfo.Companion.getConstellationInfo();
        assertEquals(ConstellationInfo.STARS_PER_VIDEO, info.getStars());

        // With enough stars, the star redeems one constellation and unlocks its picture.
        info.addStars(ConstellationInfo.REDEEM_COST - ConstellationInfo.STARS_PER_VIDEO);
        star.performClick();
        assertEquals(0, info.getStars());
        int redeemed = -1;
        // Scans all twelve slots and keeps the last unlocked index; it stays at -1 if none
        // unlocked.
        for (int i = 0; i < 12; i++) {
            if (!dialog.getConstellationTaskView(i).isLocked()) redeemed = i;
        }
        assertTrue(redeemed >= 0);
        ConstellationsTaskView task = dialog.getConstellationTaskView(redeemed);
        assertEquals(ConstellationView.STATE_REDEEMED, dialog.getConstellationView(redeemed).getState());

        // Its picture asks for the video, then opens; painted to the end it earns the event's stars.
        task.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The redeemed picture shows its video before it opens; paintNextPicture then paints it to
        // the end.
        watchVideo(main);
        paintNextPicture(main);
        ConstellationView constellation = dialog.getConstellationView(redeemed);
        waitUntil(() -> constellation.getState() == ConstellationView.STATE_FINISHED);
        // The balance was 0 after the redeem, so it now equals STARS_PER_FINISH exactly; one
        // finished constellation does not finish them all.
        assertEquals(ConstellationInfo.STARS_PER_FINISH, info.getStars());
        assertFalse(info.isAllFinished());
        assertNotNull(task.getTaskBrief());
    }
}
