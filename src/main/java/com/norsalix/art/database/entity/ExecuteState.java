package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The user's progress on one picture: the executed (filled) regions, the ExecuteStatus name, when
 * it last changed (ms) and how many sections the picture has.
 */
@Entity(tableName = "execute_state")
public class ExecuteState {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String taskId;

    @NonNull
    @ColumnInfo(name = "executed_regions")
    public String executedRegions;

    @NonNull
    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "updated_time")
    public long updatedTime;

    @ColumnInfo(name = "section_count")
    public int sectionCount;

    public ExecuteState(@NonNull String taskId, @NonNull String executedRegions, @NonNull String status, long updatedTime,
            int sectionCount) {
        this.taskId = taskId;
        this.executedRegions = executedRegions;
        this.status = status;
        this.updatedTime = updatedTime;
        this.sectionCount = sectionCount;
    }
}
