/*
 * Exposes a live count of finished pictures. The database's live list of progress rows is mapped
 * to the number of rows whose status is Done, and the count is redone on each change.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;

import kotlin.Lazy;
import kotlin.LazyKt;

/** How many pictures the user has finished, from the database, updated as it changes. */
public final class CountViewModel extends AndroidViewModel {
    public final Lazy<LiveData<Integer>> countData;

    public CountViewModel(@NonNull Application application) {
        super(application);
        // Lazy, so the database query starts only when countData is first read.
        countData = LazyKt.lazy(() -> Transformations.map(
                AppDataBase.Companion.getDatabase().getExecuteStateDao().observeAll(), rows -> {
                    int count = 0;
                    for (ExecuteState row : rows) {
                        // Calling equals on the enum name means a null status counts as not done
                        // instead of throwing; rows Done, started, Done give 2, and an empty table
                        // gives 0.
                        if (ExecuteStatus.Done.name().equals(row.status)) count++;
                    }
                    return count;
                }));
    }
}
