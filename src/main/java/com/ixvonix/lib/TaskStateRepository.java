package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;

import java.util.ArrayList;
import java.util.List;

/** The user's pictures by state, from the database (call off the main thread). */
public final class TaskStateRepository {
    private TaskStateRepository() {
    }

    /** The progress rows in the given state, the latest first. */
    public static ArrayList<ExecuteState> getExecuteStates(ExecuteStatus status) {
        return new ArrayList<>(AppDataBase.Companion.getDatabase().getExecuteStateDao().getByStatus(status.name()));
    }

    /** The ids of the pictures opened from lists with the given daily tag. */
    public static List<String> getTaskIds(int dailyTag) {
        return AppDataBase.Companion.getDatabase().getTaskDao().getTaskIds(dailyTag);
    }
}
