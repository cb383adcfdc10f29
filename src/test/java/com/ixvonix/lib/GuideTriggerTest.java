/*
 * Launches the main screen as a user who has just installed the app and checks the daily badge
 * guide. The guide dialog appears, and its go button selects the daily tab, adds the badge-daily
 * fragment and dismisses the guide. A second launch within the same test must not show the guide
 * again. The application and its stored data are shared by both launches, so only the record that
 * the guide was shown keeps it away the second time.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.fragment.DailyBadgeGuideDialog;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideTriggerTest {

    @Test
    public void dailyBadgeGuideShowsOnceAndItsButtonOpensTheBadgeDailyPageInTheDailyTab() {
        // A new user: installed just now, so the second-day dialog can't show yet.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime = System.currentTimeMillis();

        FragmentActivity activity = (FragmentActivity) Launcher.launch().get();
        // Runs the posted startup work so that the dialog is added and showing before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DailyBadgeGuideDialog dialog = (DailyBadgeGuideDialog) activity.getSupportFragmentManager().findFragmentByTag("daily_badge_guide");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());

        dialog.requireView().findViewById(R.id.tv_go).performClick();
        // Runs the tab change and the fragment transactions started by the go button before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The selected tab is identified by its text, taken from the string resource, rather than
        // by its position.
        assertEquals(activity.getString(R.string.tab_daily), tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_BADGE_DAILY.name()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("daily_badge_guide"));

        FragmentActivity again = (FragmentActivity) Launcher.launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide's tag is absent on the second launch, which shows the guide is shown only
        // once.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("daily_badge_guide"));
    }
}
