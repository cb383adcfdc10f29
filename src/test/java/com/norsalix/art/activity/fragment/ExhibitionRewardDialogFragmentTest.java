/*
 * Shows the exhibition reward dialog on a bare FragmentActivity and reads the payout straight from
 * the app's default shared preferences. It then recreates the activity to check that the restored
 * dialog neither pays again nor changes its tip. After 800 ms of looper time the button must be
 * visible, and clicking it removes the fragment.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionRewardDialogFragmentTest {

    /** The exhibition reward pays one hint or one ad ticket, says which, and its button closes it. */
    @Test
    public void rewardPaysOneHintOrAdTicketAndItsButtonCloses() {
        // A bare host activity is used because the check that hints plus tickets equal 1 relies on
        // nothing else having credited either count.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        new ExhibitionRewardDialogFragment().show(activity.getSupportFragmentManager(), "DiscoverExhibitionRewardDialog");
        shadowOf(Looper.getMainLooper()).idle();
        ExhibitionRewardDialogFragment dialog = (ExhibitionRewardDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("DiscoverExhibitionRewardDialog");
        View view = dialog.requireView();

        // packageName + "_preferences" is the file Android's default shared preferences use, which
        // is where these counts are stored.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        int hints = prefs.getInt("prefHintCount", 0);
        int tickets = prefs.getInt("prefAdTicketCount", 0);
        assertEquals(1, hints + tickets);
        String tip = ((TextView) view.findViewById(R.id.tv_tip)).getText().toString();
        // The expected tip is chosen by which of the two counts received the single point.
        assertEquals(activity.getString(hints == 1 ? R.string.discover_exhibition_hint_reward_tip
                : R.string.discover_exhibition_ad_card_reward_tip), tip);

        // re-created (a rotation): the same reward is shown, not paid again
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        dialog = (ExhibitionRewardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DiscoverExhibitionRewardDialog");
        view = dialog.requireView();
        // prefs still points at the same preference file, so any second payout after recreation
        // would show here.
        assertEquals(hints, prefs.getInt("prefHintCount", 0));
        assertEquals(tickets, prefs.getInt("prefAdTicketCount", 0));
        assertEquals(tip, ((TextView) view.findViewById(R.id.tv_tip)).getText().toString());

        // The close button appears only after a delay, which 800 ms of looper time covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_button).getVisibility());
        view.findViewById(R.id.tv_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DiscoverExhibitionRewardDialog"));
    }
}
