/*
 * Shows the check-in reward dialog on the launched main screen and checks its effects through the
 * hint count in preferences and the reward info the dialog stores. show builds the dialog through
 * its factory for a given reward index and drains the main looper so its view exists. claim also
 * clicks the claim button and drains again, so the payout is written before the assertions read
 * it. The tests cover the daily payout, an ad-doubled reward paid after a full-screen ad activity,
 * and a time-limited VIP reward that leaves billing untouched.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.PreferenceUtils;
import com.norsalix.art.Launcher;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.model.CheckInRewardInfo;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The check-in reward dialog: its claim pays the day's reward once a day. */
@RunWith(RobolectricTestRunner.class)
public class CheckInRewardDialogTest {

    /**
     * The trailing idle runs the work the claim click posted, so preference reads afterwards see
     * the payout.
     */
    private static void claim(AppCompatActivity main, int reward) {
        show(main, reward).requireView().findViewById(R.id.tv_claim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CheckInRewardDialog show(AppCompatActivity main, int reward) {
        // The int selects the offered reward; in these tests, index 0 pays five hints when
        // claimed.
        CheckInRewardDialog dialog = CheckInRewardDialog.Factory.newInstance(reward, null);
        dialog.show(main.getSupportFragmentManager(), "check_in_reward");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theDaysRewardIsPaidOnceADay() {
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        // The baseline is read first so the assertions hold whatever hint count the launch already
        // left.
        int hints = PreferenceUtils.getInt(main, 0, "prefHintCount");
        claim(main, 0);
        assertEquals(hints + 5, PreferenceUtils.getInt(main, 0, "prefHintCount"));
        // The stored reward day moves to 1 after the first claim of the day.
        assertEquals(1, CheckInRewardDialog.loadRewardInfo().getRewardDay());
        // A second claim the same day pays nothing.
        claim(main, 1);
        // Even though a different reward index is claimed, both the hint count and the reward day
        // stay as they were.
        assertEquals(hints + 5, PreferenceUtils.getInt(main, 0, "prefHintCount"));
        assertEquals(1, CheckInRewardDialog.loadRewardInfo().getRewardDay());
    }

    @Test
    public void aWatchedAdDoublesTheHint() {
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        int hints = PreferenceUtils.getInt(main, 0, "prefHintCount");
        // Tapping the double-reward area starts the full-screen ad activity instead of paying
        // directly.
        show(main, 3).requireView().findViewById(R.id.cl_double_reward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        // The ad activity is built from the recorded intent. The test relies on skipping it and
        // tearing it down to deliver the reward, which the hint count then shows as a rise of two.
        ActivityController<FullScreenAdActivity> video = Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup();
        video.get().findViewById(R.id.nativeAdSkip).performClick();
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hints + 2, PreferenceUtils.getInt(main, 0, "prefHintCount"));
    }

    @Test
    public void theVipRewardIsTimeLimitedAndNoPurchase() {
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        claim(main, 2);
        CheckInRewardInfo info = CheckInRewardDialog.loadRewardInfo();
        assertTrue(info.isValidSubscription());
        // The expiry lies no later than VIP_REWARD_DURATION_MS after now, so the reward is bounded
        // in time.
        assertTrue(info.getSubscriptionInvalidTimestamp() <= System.currentTimeMillis() + CheckInRewardDialog.VIP_REWARD_DURATION_MS);
        // isPremium stays false: the claim sets subscription fields in the reward info, not the
        // billing state.
        assertFalse(BillingViewModel.isPremium(main));
    }
}
