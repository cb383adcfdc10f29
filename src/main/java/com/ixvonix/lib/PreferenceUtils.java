/*
 * Reads and writes the app's settings in one private SharedPreferences file named after the
 * package plus "_preferences", the same file Android's default preferences use. Most getters and
 * setters come in two forms. One takes a Context; the other uses PaintingApplication's application
 * context, and both reach the same file. Writes go through apply, so they return before the value
 * is on disk. String sets are copied when read and when written, so a caller never holds the
 * stored instance.
 */
package com.ixvonix.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.norsalix.art.PaintingApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings and small saved state, kept in the app's default SharedPreferences file.
 * Calls without a Context use the application's.
 */
public final class PreferenceUtils {
    /** Set to false once the user has left the ad-ticket mask. */
    public static final String SETTING_KEY_LEAVING_ADTICKETMASK = "prefLeavingAdTicketMask";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // Resolving to the application context keeps every caller on one file without holding an
        // Activity. A context whose application context is null is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(PaintingApplication.getAppContext());
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** A copy of the stored set (empty when none), so that callers may add to it and save it back. */
    public static HashSet<String> getStringSet(Context context, String key) {
        Set<String> stored = prefs(context).getStringSet(key, null);
        return stored == null ? new HashSet<>() : new HashSet<>(stored);
    }

    public static HashSet<String> getStringSet(String key) {
        return getStringSet(PaintingApplication.getAppContext(), key);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        // The copy keeps later changes to the caller's set out of what was saved.
        prefs(context).edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        putStringSet(PaintingApplication.getAppContext(), key, value);
    }

    /**
     * The default comes before the key here, unlike in the other getters.
     */
    public static int getInt(Context context, int defValue, String key) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Gives 0 when the key was never stored.
     */
    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void addListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Because registration goes through prefs(context), any Context of the app listens to the
        // same file. To stop it, removeListener must get the same listener object.
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void removeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** The Facebook campaign list key the install came with, or null. */
    public static String getFbId() {
        return getString("fb_list_key");
    }

    /** Whether the app is in the foreground (its task on top). */
    public static boolean isTaskTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        // Only this process's own entry counts, and only IMPORTANCE_FOREGROUND passes, so a
        // process that is merely visible or runs a foreground service gets false. It is also false
        // when there is no entry for this pid, or no manager or process list.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
