package com.ixvonix.lib;

import androidx.lifecycle.LiveData;

import com.norsalix.art.database.AppDataBase;

/** Where a picture was opened from (its list key and daily tag), from the database. */
public final class TaskCategoryRepository {
    private TaskCategoryRepository() {
    }

    public static LiveData<TaskListRecord> getTaskCategory(String taskId) {
        return AppDataBase.Companion.getDatabase().getTaskDao().observe(taskId);
    }
}
