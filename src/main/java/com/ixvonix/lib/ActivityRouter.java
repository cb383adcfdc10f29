package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

/** Checks made before work that needs a live screen or the network (image loads, dialogs). */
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
}
