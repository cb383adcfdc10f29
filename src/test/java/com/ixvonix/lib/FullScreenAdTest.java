/*
 * Tests the full-screen ad flow for a rewarded placement keyed "unlock" and for an interstitial.
 * Each is loaded against a plain activity, shown, and then run inside the ad activity that the
 * show call requests. The listener and the callback append to the shared events list, and each
 * test asserts the exact order of entries. Robolectric only records started activities, so the ad
 * activity is built by hand from the captured intent. Closing the ad is simulated by pausing,
 * stopping and destroying it.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norsalix.art.ad.AutoCloseFullScreenAdActivity;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The reward code is appended to the text, so code 1 is recorded as "rewarded 1".
     */
    private final AdManager.Listener listener = new AdManager.Listener() {
        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onRewarded(int code, String message) {
            events.add("rewarded " + code);
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };

    /** Loads the key's video from the screen and shows it; returns its placeholder screen. */
    private ActivityController<FullScreenAdActivity> showUnlockAd() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAdManager.load(screen, "unlock");
        // Runs the loading work posted to the main looper so that the ad is ready before isReady
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RewardedAdManager.isReady("unlock"));
        assertTrue(RewardedAdManager.show(listener, "unlock", false));
        // The shadow holds the intent instead of launching it; building the activity from that
        // intent keeps its extras.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FullScreenAdActivity.class, started).setup();
    }

    @Test
    public void watchedRewardedAdReportsItsRewardThenCloses() {
        ActivityController<FullScreenAdActivity> ad = showUnlockAd();
        // Clicking the skip control on this placement produces the reward callback, and closing
        // the ad afterwards adds "closed".
        ad.get().findViewById(R.id.nativeAdSkip).performClick();
        ad.pause().stop().destroy();
        assertEquals(List.of("shown", "rewarded 1", "closed"), events);
    }

    @Test
    public void rewardedAdLeftBeforeItsEndGivesNoReward() {
        ActivityController<FullScreenAdActivity> ad = showUnlockAd();
        // When the ad is closed without the skip click, only "shown" and "closed" are recorded,
        // with no reward.
        ad.pause().stop().destroy();
        assertEquals(List.of("shown", "closed"), events);
    }

    @Test
    public void interstitialClosesItselfAfterItsCountdownWithoutReward() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlacement interstitial = AdPlacements.enterInterstitial();
        interstitial.load(screen, null);
        shadowOf(Looper.getMainLooper()).idle();
        // This callback records nothing for showing, so the list holds only what the reward and
        // dismiss callbacks add.
        assertTrue(interstitial.show(screen, new AdManager.AdCallback() {
            @Override
            public void onRewarded(int code, String message) {
                events.add("rewarded");
            }

            @Override
            public void onDismissed() {
                events.add("closed");
            }
        }));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AutoCloseFullScreenAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AutoCloseFullScreenAdActivity> ad =
                Robolectric.buildActivity(AutoCloseFullScreenAdActivity.class, started).setup();
        // Advances 4 s of simulated time, after which the activity has finished itself and
        // reported only its dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ad.get().isFinishing());
        assertEquals(List.of("closed"), events);
    }
}
