package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.norsalix.art.database.AppDataBase;

/** The category (the list key) a picture was opened from, from the database. */
public final class TaskCategoryRepository {
    private TaskCategoryRepository() {
    }

    public static LiveData<TaskCategoryInfo> getTaskCategory(String taskId) {
        return Transformations.map(AppDataBase.Companion.getDatabase().getTaskDao().observe(taskId),
                record -> record == null ? null : new TaskCategoryInfo(taskId, record.taskListKey));
    }
}
