package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsalix.art.database.entity.TaskInfo;

import java.util.List;

/**
 * Where each opened picture came from (task_info).
 */
@Dao
public interface TaskDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(TaskInfo info);

    @Query("SELECT id FROM task_info WHERE daily_tag = :dailyTag")
    List<String> getTaskIds(int dailyTag);

    /** The picture's row, or null; updated whenever task_info changes. */
    @Query("SELECT id, task_list_key, daily_tag, 0 AS is_module, 0 AS is_ugc FROM task_info WHERE id = :id")
    LiveData<TaskListRecord> observe(String id);
}
