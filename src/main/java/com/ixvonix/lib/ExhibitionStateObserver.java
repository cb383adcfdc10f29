/*
 * For each exhibition picture, sets its execute status from the stored progress row with the same
 * task id, then refreshes the fragment's reward state.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.DiscoverFragment;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.ItemExhibitionInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * The stored painting progress changed: the exhibition pictures take their status from it, and the
 * pumpkin counter and claim button follow.
 */
public final class ExhibitionStateObserver extends Lambda implements Function1 {

    public final DiscoverFragment fragment;

    public ExhibitionStateObserver(DiscoverFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        List<ExecuteState> rows = (List<ExecuteState>) o;
        // Compares every item with every row. If two rows share an id, the later one in the list
        // wins.
        for (ItemExhibitionInfo item : fragment.getExhibitionAdapter().items) {
            for (ExecuteState row : rows) {
                if (row.taskId.equals(item.getTaskInfo().getId())) {
                    // valueOf throws IllegalArgumentException when the stored status is not an
                    // ExecuteStatus constant name.
                    item.getTaskInfo().setExecuteStatus(ExecuteStatus.valueOf(row.status));
                }
            }
        }
        // Runs only after all statuses are updated, so the refresh reads the new values.
        DiscoverFragment.refreshRewardState(fragment);
        return Unit.INSTANCE;
    }
}
