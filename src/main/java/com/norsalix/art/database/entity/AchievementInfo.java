package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One achievement's stored state: its data set (the ids or days counted so far, as text) and the
 * highest level whose reward was collected.
 */
@Entity(tableName = "achievement_info")
public class AchievementInfo {
    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;

    @NonNull
    @ColumnInfo(name = "achieve_achieve_data_set")
    public String achieveDataSet;

    @ColumnInfo(name = "collect_level")
    public int collectLevel;

    public AchievementInfo(int id, @NonNull String achieveDataSet, int collectLevel) {
        this.id = id;
        this.achieveDataSet = achieveDataSet;
        this.collectLevel = collectLevel;
    }
}
