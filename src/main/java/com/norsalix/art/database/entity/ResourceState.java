package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * What the app keeps of a picture the user touched, so My Work can list it without the server:
 * title, preview URLs, painting-data URL, ExecuteStatus name, theme, collect flag and time,
 * subScript and taskType.
 */
@Entity(tableName = "resource_status")
public class ResourceState {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @NonNull
    @ColumnInfo(name = "title")
    public String title;

    @NonNull
    @ColumnInfo(name = "preview")
    public String preview;

    @ColumnInfo(name = "previewClean")
    public String previewClean;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "parent_theme_id")
    public String parentThemeId;

    @ColumnInfo(name = "is_collect")
    public Integer isCollect;

    @ColumnInfo(name = "collect_time")
    public Long collectTime;

    @ColumnInfo(name = "sub_script")
    public int subScript;

    @ColumnInfo(name = "task_type")
    public int taskType;

    public ResourceState(@NonNull String id, @NonNull String title, @NonNull String preview) {
        this.id = id;
        this.title = title;
        this.preview = preview;
    }
}
