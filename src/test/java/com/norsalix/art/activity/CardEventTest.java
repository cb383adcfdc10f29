/*
 * Tests the card event screen on the server's card_garden event. open launches the app so the
 * server is running, builds CardEventActivity from the event intent and waits until its event info
 * has loaded. watchAd waits for a started full-screen ad, skips it and destroys it so the reward
 * reaches the screen that asked for it. The last test follows one props count through every
 * source: a props video adds 100, the painting screen's card offer adds 500, and a draw needs 600.
 */
package com.norsalix.art.activity;

import static com.norsalix.art.activity.EventScreensTest.event;
import static com.norsalix.art.activity.EventScreensTest.next;
import static com.norsalix.art.activity.EventScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.Launcher;
import com.norsalix.art.activity.fragment.CardEventDialog;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The card event screen on the server stand-in's card_garden event (six cards; t006 has the video label). */
@RunWith(RobolectricTestRunner.class)
public class CardEventTest {

    static CardEventActivity open() throws InterruptedException {
        FragmentActivity main = (FragmentActivity) Launcher.launch().get();
        Intent intent = CardEventActivity.createIntent(main, event("card_garden"), "event");
        CardEventActivity screen = Robolectric.buildActivity(CardEventActivity.class, intent).setup().get();
        // The event info arrives asynchronously, so the screen is returned only once it is
        // non-null.
        waitUntil(() -> screen.getEventInfo() != null);
        return screen;
    }

    static void watchAd(Activity screen) throws InterruptedException {
        // The ad may be started after an asynchronous step, so this waits for an intent to be
        // queued; peek leaves the intent in place for next to consume.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ActivityController<FullScreenAdActivity> ad = next(screen, FullScreenAdActivity.class);
        ad.get().findViewById(R.id.nativeAdSkip).performClick();
        // Destroying the ad and idling the main looper lets the reward result run on the screen
        // that started it.
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithItsCardsAndPicturesTheVideoOneLocked() throws Exception {
        CardEventActivity screen = open();
        // The six cards fill cardList; rv_cards holds three pictures, and of the special ones only
        // t006 starts locked.
        assertEquals(6, screen.cardList.getChildCount());
        assertEquals(screen.getString(R.string.card_event_props_count, 0), screen.tvProps.getText().toString());
        RecyclerView pictures = screen.findViewById(R.id.rv_cards);
        assertEquals(3, pictures.getAdapter().getItemCount());
        assertTrue(screen.specialCards.getAdapter().getLockedIds().contains("t006"));
        assertFalse(screen.specialCards.getAdapter().getLockedIds().contains("t004"));
    }

    @Test
    public void aSpecialCardClaimedThroughItsVideoUnlocksAndOpens() throws Exception {
        CardEventActivity screen = open();
        RecyclerView pictures = screen.findViewById(R.id.rv_cards);
        pictures.measure(0, 0);
        pictures.layout(0, 0, 900, 900);
        // Position 2 is the locked video picture, t006; the click shows the loading view while the
        // ad is awaited.
        pictures.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
        watchAd(screen);
        // After the ad, the painting screen is started for t006, which leaves the locked set, and
        // the loading view is hidden.
        Intent painting = shadowOf(screen).getNextStartedActivity();
        assertEquals("t006", painting.getStringExtra("extra_id"));
        assertFalse(screen.specialCards.getAdapter().getLockedIds().contains("t006"));
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void thePropsVideoAndThePaintingScreensOfferAddPropsAndADrawNeedsEnough() throws Exception {
        CardEventActivity screen = open();
        screen.tvPrice.performClick();
        // With 0 props, a draw is refused with the insufficient-props toast.
        assertEquals(screen.getString(R.string.card_event_props_insufficient), ShadowToast.getTextOfLatestToast());

        // nothing in this version opens the props video: shown over the screen, as its listener
        CardEventDialog dialog = CardEventDialog.Companion.newInstance("card_garden");
        // The dialog reports the watched video through this listener, so it is set before the
        // dialog is shown.
        dialog.listener = screen;
        dialog.show(screen.getSupportFragmentManager(), "card_event_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.requireView().findViewById(R.id.tv_watch_ad).performClick();
        watchAd(screen);
        // After the video, the dialog is dismissed and the count reads 100.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("card_event_dialog"));
        assertEquals(screen.getString(R.string.card_event_props_count, 100), screen.tvProps.getText().toString());

        // 100 props buy nothing; the painting screen's card offer (a watched video) adds its 500 to the same
        // count, and with the draw's 600 a draw unlocks one card and spends them.
        screen.tvPrice.performClick();
        // Trace: 100 props are below the 600 a draw needs, so the click spends nothing. After the
        // card offer the count is 100 + 500 = 600, the next click spends all of it to 0, and
        // exactly one card in cardList becomes selected.
        assertEquals(100, screen.getEventInfo().getCardEventSaveInfo().getItemCount());
        // The painting screen is opened from the event screen; its card award view starts the ad
        // that adds the 500 props.
        PaintingTaskActivity painting = PaintingTaskActivityTest.open(screen).get();
        painting.cardAwardView.performClick();
        watchAd(painting);
        screen.tvPrice.performClick();
        assertEquals(0, screen.getEventInfo().getCardEventSaveInfo().getItemCount());
        int selected = 0;
        for (int i = 0; i < screen.cardList.getChildCount(); i++) {
            if (screen.cardList.getChildAt(i).isSelected()) selected++;
        }
        assertEquals(1, selected);
    }
}
