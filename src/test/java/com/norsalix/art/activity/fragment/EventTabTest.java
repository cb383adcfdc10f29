/*
 * Tests the events tab of the main list activity against the server's events. openEventsTab opens
 * the tab through openTab, then polls for up to 20 seconds until the fragment holds events and the
 * recommend title is set. afterInterstitial handles the interstitial that may come first: if the
 * next recorded start is the auto-closing ad, it builds that ad, lets four seconds of looper time
 * pass, and returns the start recorded after it. The tests check the listing, the recommended
 * puzzle event, and a racing event that opens as a child fragment rather than an activity.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvonix.lib.TaskTab;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.PuzzleEventActivity;
import com.norsalix.art.ad.AutoCloseFullScreenAdActivity;
import com.norsalix.art.model.EventItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen's events tab, on the game server stand-in's events. */
@RunWith(RobolectricTestRunner.class)
public class EventTabTest {

    /**
     * Set by openEventsTab; afterInterstitial reads the recorded activity starts from it.
     */
    private PaintingTaskListActivity activity;

    private EventFragment openEventsTab() throws InterruptedException {
        activity = (PaintingTaskListActivity) Launcher.launch().get();
        activity.openTab(TaskTab.TAB_INFO_EVENT);
        shadowOf(Looper.getMainLooper()).idle();
        EventFragment tab = (EventFragment) activity.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_EVENT.name());
        long end = System.currentTimeMillis() + 20000;
        // Both conditions are required because the recommend title can be filled separately from
        // the event list.
        while (tab.getCurrentEventList().isEmpty() || tab.getTvRecommendTitle().getText().length() == 0) {
            assertTrue("the events tab listed nothing", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return tab;
    }

    /** Runs the interstitial the events tab may show first, and returns what opens next. */
    private Intent afterInterstitial() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only the auto-closing ad counts as the interstitial; any other intent, or null when
        // nothing started, is returned unchanged.
        if (next != null && next.getComponent().getClassName().equals(AutoCloseFullScreenAdActivity.class.getName())) {
            Robolectric.buildActivity(AutoCloseFullScreenAdActivity.class, next).setup();
            // Four seconds of looper time lets the ad close itself, so the start recorded after it
            // can be read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void listsTheServersEventsAndOpensTheRecommendedOne() throws Exception {
        EventFragment tab = openEventsTab();
        List<String> ids = new ArrayList<>();
        for (EventItem item : tab.getCurrentEventList()) ids.add(item.getId());
        assertTrue(ids.toString(), ids.containsAll(List.of("puzzle_spring", "badge_sky", "card_garden", "5iKwYwQcOQ")));
        // The first card and theme events fill the first cards; the other theme events the list.
        long themes = tab.getCurrentEventList().stream().filter(i -> i.getType() != 1).count();
        assertEquals(themes - 1, tab.themeEventAdapter.getItemCount());
        assertEquals("Spring Puzzle", tab.getTvRecommendTitle().getText().toString());

        // The recommended puzzle opens after the interstitial the events tab shows first.
        tab.clRecommendEventContainer.performClick();
        // The puzzle event opens after any interstitial, carrying its id under "id".
        Intent next = afterInterstitial();
        assertEquals(PuzzleEventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("puzzle_spring", next.getStringExtra("id"));
    }

    @Test
    public void racingEventIsListedAndItsPicturesOpen() throws Exception {
        EventFragment tab = openEventsTab();
        // -1 marks "not found"; if the id appeared twice, the last row would win.
        int row = -1;
        for (int i = 0; i < tab.themeEventAdapter.getItemCount(); i++) {
            if ("racing_winter".equals(tab.themeEventAdapter.getItems().get(i).getId())) row = i;
        }
        assertTrue("the racing event is not listed", row >= 0);
        // The list is scrolled so the row has a bound view holder before it is clicked.
        tab.rvThemeEventList.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        tab.rvThemeEventList.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The racing event starts no activity, so afterInterstitial returns null and the event
        // shows as a child fragment.
        assertNull(afterInterstitial());

        FuriousRacingEventFragment racing = (FuriousRacingEventFragment) tab.getChildFragmentManager().findFragmentByTag("furious_racing_event");
        ViewGroup list = (ViewGroup) racing.getView();
        // The fragment's root is read as a ViewGroup: child 0 is the title text, and clicking
        // child 2 opens t004.
        assertEquals("Racing", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(2).performClick();
        Intent painting = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("t004", painting.getStringExtra("extra_id"));
    }
}
