package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

/**
 * Opens the painting screen for a task by its id (the route flavours that have a task router take), and
 * the checks made before work that needs a live screen or the network (image loads, dialogs).
 */
public final class ActivityRouter {
    private ActivityRouter() {
    }

    /** False for no context, or for one whose activity is finishing or destroyed. */
    public static boolean isContextValid(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** A fragment still added to a live activity. */
    public static boolean isFragmentActive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && isContextValid(fragment.getActivity());
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the painting screen for the task; the screen loads the task by its id. */
    public static void openTask(Context context, String taskId, String from) {
        openTask(context, taskId, from, "", "", "", "", "");
    }

    /** Opens the painting screen for a task of a theme or module, which it returns to when done. */
    public static void openTask(Context context, String taskId, String from, String themeKey, String themeName,
                                String themeBrief, String themePreview, String moduleKey) {
        Intent intent = new Intent(context, com.norsalix.art.activity.PaintingTaskActivity.class)
                .putExtra("extra_id", taskId)
                .putExtra("from", from)
                .putExtra("extra_theme_key", themeKey)
                .putExtra("extra_theme_name", themeName)
                .putExtra("extra_theme_brief", themeBrief)
                .putExtra("extra_theme_preivew", themePreview)
                .putExtra("extra_module_key", moduleKey);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
