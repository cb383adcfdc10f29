/*
 * Handles two LiveData sources, chosen by kind: kind 0 gets a list of progress rows and writes two
 * counts into the fragment's synced panel, and any other kind gets a sync-state string and
 * switches the fragment's panels. Each fragment view is checked for null, and a null view is
 * skipped.
 */
package com.ixvonix.lib;

import android.text.format.DateFormat;
import android.view.View;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.fragment.MyWorkFragment;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.Achievement;
import com.norsalix.art.model.ExecuteStatus;

import java.util.List;

/**
 * My Work's account header. Kind 0 observes the progress rows and counts the finished pictures and
 * reached badge levels into the synced panel; kind 1 observes the sync state and shows its panel.
 */
public final class SyncObserver implements Observer<Object> {
    public final MyWorkFragment fragment;
    public final int kind;

    public SyncObserver(MyWorkFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        if (kind == 0) {
            int finished = 0;
            if (value != null) {
                // For kind 0 the value must be a List of ExecuteState; anything else makes this
                // cast throw. For example, rows with statuses Done, Done and another status give
                // 2.
                for (ExecuteState row : (List<ExecuteState>) value) {
                    // Compares the enum constant's name with the stored status string, so the row
                    // must hold the exact name.
                    if (ExecuteStatus.Done.name().equals(row.status)) finished++;
                }
            }
            if (fragment.tvSyncedFinishedPicturesValue != null) {
                fragment.tvSyncedFinishedPicturesValue.setText(String.valueOf(finished));
            }
            if (fragment.tvSyncedBadgeCountValue != null) {
                int badges = 0;
                // Sums every achievement's level, for example levels 2, 0 and 3 give 5; it runs
                // only when the badge view exists.
                for (Achievement achievement : AchievementHelper.achievements) badges += achievement.getAchieveLevel();
                fragment.tvSyncedBadgeCountValue.setText(String.valueOf(badges));
            }
            // Returning here keeps a list value from reaching the String cast below.
            return;
        }
        // A null state counts as NONE and falls through to the default branch.
        String state = value != null ? (String) value : "NONE";
        switch (state) {
            case "SYNCING":
                // Only the syncing layout is shown. INVISIBLE hides the other panels but keeps
                // their space in the layout.
                if (fragment.llNotLogIn != null) fragment.llNotLogIn.setVisibility(View.INVISIBLE);
                if (fragment.layoutSyncing != null) fragment.layoutSyncing.setVisibility(View.VISIBLE);
                if (fragment.clLogInSynced != null) fragment.clLogInSynced.setVisibility(View.INVISIBLE);
                if (fragment.llLogInLoggingOut != null) fragment.llLogInLoggingOut.setVisibility(View.INVISIBLE);
                break;
            case "SYNCED":
                long time = PreferenceUtils.getLong("prefLastSyncTime");
                // A stored time of 0 or less shows an empty date instead of the 1970 epoch.
                fragment.showSyncedState(time > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", time).toString() : "");
                break;
            case "FAILED":
                // FAILED shows the same panels as the default case, then also reveals the
                // tap-to-sync prompt.
                fragment.showSyncingState();
                if (fragment.tvClickToSync != null) fragment.tvClickToSync.setVisibility(View.VISIBLE);
                break;
            // Covers NONE and any state string not matched above.
            default:
                fragment.showSyncingState();
        }
    }
}
