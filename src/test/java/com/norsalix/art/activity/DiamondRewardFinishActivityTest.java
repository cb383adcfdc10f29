/*
 * Drives DiamondRewardFinishActivity as a daily quest starts it, with the KEY_LEVEL,
 * KEY_FINISH_COUNT and KEY_FROM extras. The first test checks that a recreated screen has credited
 * nothing. It also checks that closing, going back and finishWithReward together credit the
 * level's 15 diamonds once and return them in the result. The second checks that a watched video
 * pays three times that amount and finishes the screen.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norsalix.art.ad.FullScreenAdActivity;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The daily quest reward screen, started with its extras as a daily quest would start it. */
@RunWith(RobolectricTestRunner.class)
public class DiamondRewardFinishActivityTest {

    @Test
    public void rewardGoesToTheDiamondWalletOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiamondRewardFinishActivity.class)
                .putExtra("KEY_LEVEL", 3).putExtra("KEY_FINISH_COUNT", 2).putExtra("KEY_FROM", "FROM_DAILY_QUEST");
        ActivityController<DiamondRewardFinishActivity> controller =
                Robolectric.buildActivity(DiamondRewardFinishActivity.class, intent).setup();
        // level 3: 15 diamonds; the next reward needs 5 finishes, 2 done
        assertEquals("2/5", controller.get().tvProgress.getText().toString());
        // a recreated screen (a rotation) has credited nothing
        controller.recreate();
        DiamondRewardFinishActivity screen = controller.get();
        assertEquals(0, screen.diamondViewModel.getBalance());

        // Close, back and an explicit finishWithReward all run. A balance of exactly 15 afterwards
        // shows the reward was credited once across all three.
        screen.ivClose.performClick();
        screen.onBackPressed();
        screen.finishWithReward(screen.rewardCount);
        assertEquals(15, screen.diamondViewModel.getBalance());
        assertTrue(screen.isFinishing());
        assertEquals(15, shadowOf(screen).getResultIntent().getIntExtra("KEY_DIAMOND_COUNT", 0));
    }

    @Test
    public void watchedVideoTriplesTheDiamonds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiamondRewardFinishActivity.class).putExtra("KEY_LEVEL", 3);
        DiamondRewardFinishActivity screen = Robolectric.buildActivity(DiamondRewardFinishActivity.class, intent).setup().get();
        // Advances the main looper five seconds so any delayed work posted by the screen runs
        // before the ad button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen.tvADButton.performClick();
        Intent ad = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        ActivityController<FullScreenAdActivity> video = Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup();
        video.get().findViewById(R.id.nativeAdSkip).performClick();
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Trace: the level 3 reward of 15 tripled gives 15 × 3 = 45.
        assertEquals(45, screen.diamondViewModel.getBalance());
        assertTrue(screen.isFinishing());
    }
}
