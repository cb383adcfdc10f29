/*
 * A Room row keyed by picture id that records the list key a picture was opened from and its daily
 * tag. The list key may be null, since only the id is marked non-null.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Which list a picture was opened from (task_list_key) and its daily tag.
 */
@Entity(tableName = "task_info")
public class TaskInfo {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @ColumnInfo(name = "task_list_key")
    public String taskListKey;

    @ColumnInfo(name = "daily_tag")
    public int dailyTag;

    public TaskInfo(@NonNull String id, String taskListKey, int dailyTag) {
        this.id = id;
        this.taskListKey = taskListKey;
        this.dailyTag = dailyTag;
    }
}
