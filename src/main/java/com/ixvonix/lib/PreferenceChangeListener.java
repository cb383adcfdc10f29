/*
 * Forwards changes to selected shared-preference keys to its owner's update methods. The mode
 * fixed at construction decides how the owner is read: mode 0 casts it to EventStoreActivity and
 * reacts to the two props-count keys, and mode 2 ignores every change. Any other mode casts it to
 * SettingsActivity and maps seven settings keys to their update methods. All other keys are
 * ignored.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

import com.norsalix.art.activity.EventStoreActivity;
import com.norsalix.art.activity.SettingsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int mode;
    /**
     * The owner is held as Object because one class serves several owner types. The cast happens
     * only when a change arrives, so a mismatched owner fails then with ClassCastException, not at
     * construction.
     */
    public final Object owner;

    /** The owner is an activity (modes 0 and 1) or the events tab (mode 2). */
    public PreferenceChangeListener(Object activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Mode 0 expects an EventStoreActivity, mode 2 is the events tab, and every other mode
        // value is treated as a SettingsActivity.
        switch (this.mode) {
            case 2:
                // The events tab's layout listener: none of the keys handled here concerns it.
                return;
            case 0: {
                EventStoreActivity activity = (EventStoreActivity) this.owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Android may pass a null key, for example when preferences are cleared. A switch
                // on a null String would throw NullPointerException, so the check comes first.
                if (str != null) {
                    switch (str) {
                        // Both keys share one handler, so a change to either one refreshes the
                        // props count.
                        case "prefIsUnlimitedPropsCount":
                        case "prefEventsPropsCount":
                            activity.updatePropsCount();
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
            default: {
                SettingsActivity activity = (SettingsActivity) this.owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (str != null) {
                    switch (str) {
                        // Each key triggers only its own update method. These names match keys
                        // written elsewhere, such as prefAutoChangeColor by
                        // AutoChangeColorListener.
                        case "prefAutoChangeColor":
                            activity.updateAutoChangeColor();
                            break;
                        case "prefHighlightAreaPattern":
                            activity.updateHighlightAreaPattern();
                            break;
                        case "prefAnimEffectThumbnail":
                            activity.updateAnimEffectThumbnail();
                            break;
                        case "prefFinishedVibration":
                            activity.updateFinishedVibration();
                            break;
                        case "prefShowStarsAnimation":
                            activity.updateShowStarsAnimation();
                            break;
                        case "prefShowDoubleHints":
                            activity.updateShowDoubleHints();
                            break;
                        case "prefShowCompleteInLibrary":
                            activity.updateShowCompleteInLibrary();
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
        }
    }
}
