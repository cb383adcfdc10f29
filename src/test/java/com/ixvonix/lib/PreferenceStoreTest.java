/*
 * Drives PreferenceStore's account sync against the local stub server using a shadow Google
 * account. Each callback appends one word to the shared outcomes list, and awaitOutcomes idles the
 * main looper until a given count is reached, so each step starts only after the previous one has
 * answered. The first device check asks for login, login uploads the data, and a second check is
 * normal. The stored record is then changed to look like another device's with a new hint count,
 * which forces a sync that overwrites the local value. Finally, a stored record that is not JSON
 * yields an error.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.norsalix.art.Launcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private final List<String> outcomes = new ArrayList<>();

    private final PreferenceStore.SyncCallback deviceCheck = new PreferenceStore.SyncCallback() {
        @Override public void onLoginRequired() { outcomes.add("login"); }
        @Override public void onForceSync() { outcomes.add("force"); }
        @Override public void onNormalSync() { outcomes.add("normal"); }
        @Override public void onError(Throwable error) { outcomes.add("error"); }
    };

    private final PreferenceStore.ResultCallback result = new PreferenceStore.ResultCallback() {
        @Override public void onSuccess() { outcomes.add("synced"); }
        @Override public void onError(Throwable error) { outcomes.add("failed"); }
    };

    /** Runs the main looper until the background step has answered. */
    private void awaitOutcomes(int count) throws InterruptedException {
        // Allows at most 500 rounds of a 5 ms sleep plus an idle; the count must then match
        // exactly, so an extra outcome fails the test as well.
        for (int i = 0; i < 500 && outcomes.size() < count; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, outcomes.size());
    }

    @Test
    public void deviceCheckSendsNewAccountsToLoginAndOtherDevicesDataReplacesThisOne() throws Exception {
        Launcher.startServer();
        // The transport reads and writes the server-side record directly, bypassing the store.
        PreferenceStore.SyncTransport server = PreferenceStore.getTransport();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(AccountManager.get(activity)).addAccount(new Account("store-test@example.com", "com.google"));
        GoogleSignIn.signIn(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit() writes synchronously, so the local hint count of 1 is already saved when the
        // store reads it.
        prefs.edit().putInt("prefHintCount", 1).commit();

        PreferenceStore.checkDeviceInfo(activity, deviceCheck);
        awaitOutcomes(1);
        PreferenceStore.startLogin(activity, result);
        awaitOutcomes(2);
        PreferenceStore.checkDeviceInfo(activity, deviceCheck);
        awaitOutcomes(3);
        assertEquals(List.of("login", "synced", "normal"), outcomes);

        // The stored record is JSON with a deviceId and a prefs object whose entries keep their
        // value under "v". A changed deviceId makes the next check answer "force", and the stored
        // 7 then replaces the local 1.
        JSONObject otherDevice = new JSONObject(server.fetch("store-test@example.com")).put("deviceId", "other-device");
        otherDevice.getJSONObject("prefs").getJSONObject("prefHintCount").put("v", 7);
        server.store("store-test@example.com", otherDevice.toString());
        PreferenceStore.checkDeviceInfo(activity, deviceCheck);
        awaitOutcomes(4);
        // String sets are not uploaded, so the forced sync leaves them in place.
        prefs.edit().putStringSet("prefTaskIdSetShownEnterAd", Set.of("t001")).commit();
        PreferenceStore.startSync(activity, result, true);
        awaitOutcomes(5);

        assertEquals(List.of("login", "synced", "normal", "force", "synced"), outcomes);
        // The forced sync overwrote the uploaded preference with the other device's value, 7.
        assertEquals(7, prefs.getInt("prefHintCount", 0));
        assertEquals(Set.of("t001"), prefs.getStringSet("prefTaskIdSetShownEnterAd", null));
        assertEquals("SYNCED", PreferenceStore.getSyncState(activity));

        // A stored answer that is not JSON is an error, not a crash.
        server.store("store-test@example.com", "");
        PreferenceStore.checkDeviceInfo(activity, deviceCheck);
        awaitOutcomes(6);
        // The sixth outcome sits at index 5.
        assertEquals("error", outcomes.get(5));
    }
}
