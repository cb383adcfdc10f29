package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A picture the user unlocked, with the time of the unlock (ms). Read back as UnlockTaskInfo.
 */
@Entity(tableName = "gift_info")
public class Gift {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @ColumnInfo(name = "updated_time")
    public long updatedTime;

    public Gift(@NonNull String id, long updatedTime) {
        this.id = id;
        this.updatedTime = updatedTime;
    }
}
