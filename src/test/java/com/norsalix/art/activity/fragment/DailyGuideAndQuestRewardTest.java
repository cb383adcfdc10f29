/*
 * Runs two independent dialog tests on the launched main screen, each showing its fragment
 * directly through the main activity's support fragment manager. The quest reward reads its hint
 * amount from the "count" argument, credits it when shown, and dismisses itself once enough looper
 * time has passed. The calendar guide stores a shown flag as soon as it appears. Its button then
 * starts the list activity and removes the guide.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonix.lib.PreferenceUtils;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily quest's reward splash and the daily calendar guide (nothing in the program shows them; the tests do). */
@RunWith(RobolectricTestRunner.class)
public class DailyGuideAndQuestRewardTest {

    @Test
    public void theQuestRewardCreditsItsHintsAndClosesItself() {
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        int hints = PreferenceUtils.getInt(main, 0, "prefHintCount");
        Bundle args = new Bundle();
        args.putInt("count", 2);
        DailyQuestRewardFragment reward = new DailyQuestRewardFragment();
        reward.setArguments(args);
        reward.show(main.getSupportFragmentManager(), "quest_reward");
        // Crediting happens as soon as the dialog is shown and the looper drained, before any
        // timer runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hints + 2, PreferenceUtils.getInt(main, 0, "prefHintCount"));
        // 2100 ms of looper time passes the self-close delay. The hint count is checked again
        // afterwards to show that closing pays nothing extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("quest_reward"));
        assertEquals(hints + 2, PreferenceUtils.getInt(main, 0, "prefHintCount"));
    }

    @Test
    public void theCalendarGuideIsMarkedShownAndOpensTheDailyList() {
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        DailyCalendarDialogFragment guide = new DailyCalendarDialogFragment();
        guide.show(main.getSupportFragmentManager(), "calendar_guide");
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is already written before any click; this getBoolean overload takes no context.
        assertTrue(PreferenceUtils.getBoolean("prefDailyCalendarDialogShown", false));
        guide.requireView().findViewById(R.id.tv_check_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single click on the check-it button both records the activity start and dismisses the
        // guide.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PaintingTaskListActivity.class.getName(), started.getComponent().getClassName());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("calendar_guide"));
    }
}
