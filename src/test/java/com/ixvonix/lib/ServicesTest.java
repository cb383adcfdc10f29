/*
 * Covers two shared services. PreferenceUtils calls made with and without a context must reach the
 * same store. FirebaseRemoteConfigManager must return its shipped defaults, along with the values
 * derived from them, when no fetch has arrived.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /** A screen writes with its context and a helper reads without one (and back): one store. */
    @Test
    public void preferencesWrittenWithAContextReadBackWithout() {
        Context activity = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(activity, "prefAlreadyShowHalloweenDailyGuide", true);
        assertTrue(PreferenceUtils.getBoolean("prefAlreadyShowHalloweenDailyGuide", false));

        // The returned set can be changed without touching storage: after adding task1 the stored
        // set is still empty, putStringSet stores one entry, and adding task2 afterwards leaves
        // the stored size at 1.
        HashSet<String> shown = PreferenceUtils.getStringSet(activity, "prefTaskIdSetShownEnterAd");
        shown.add("task1");
        assertTrue(PreferenceUtils.getStringSet("prefTaskIdSetShownEnterAd").isEmpty());
        PreferenceUtils.putStringSet(activity, "prefTaskIdSetShownEnterAd", shown);
        shown.add("task2");
        assertEquals(1, PreferenceUtils.getStringSet("prefTaskIdSetShownEnterAd").size());

        // Written without a context and read with one; the reading overload takes the default
        // before the key.
        PreferenceUtils.putInt("prefAdTicketCount", 4);
        assertEquals(4, PreferenceUtils.getInt(activity, 0, "prefAdTicketCount"));
    }

    /** Screens cast the shipped defaults (EventFragment: Boolean, DeveloperActivity: Long, TaskSignDialog: String). */
    @Test
    public void screensReadTheShippedRemoteConfigDefaults() {
        FirebaseRemoteConfigManager manager = FirebaseRemoteConfigManager.getInstance();
        // Each cast must match the default's stored type, otherwise it throws ClassCastException
        // before the getter is called.
        assertTrue(manager.getBoolean("new_event_ui_enable", (Boolean) manager.defaultValues.get("new_event_ui_enable")));
        assertEquals(0L, manager.getLong("admin_version_code", (Long) manager.defaultValues.get("admin_version_code")));
        String checkIn = manager.getString("checkin_reward", (String) manager.defaultValues.get("checkin_reward"));
        assertTrue(checkIn.contains("signInfoList"));
        assertEquals(3L, manager.getLong("Discover_Flop_Times", 3L));
        // A receivedTime of 0 shows that no fetched config has been applied, so every value here
        // comes from the defaults.
        assertEquals(0L, manager.receivedTime);
        assertEquals(60, manager.getDoubleHintsProgress());
        // The task list config parsed from the defaults holds three tasks.
        assertEquals(3, manager.getTaskListConfig().tasks.size());
        assertFalse(FeatureFlags.disableIAB);
        assertTrue(PlatformFlags.isNewCalendar());
        assertFalse(PlatformFlags.isJigsawFlavor());
    }
}
