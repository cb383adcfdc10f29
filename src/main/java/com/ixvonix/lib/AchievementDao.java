/*
 * Room DAO for the achievement_info table: save inserts or replaces a row, get reads one row by
 * id, and getAll reads every row.
 */
package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsalix.art.database.entity.AchievementInfo;

import java.util.List;

/**
 * Achievement progress and collected levels (achievement_info).
 */
@Dao
public interface AchievementDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(AchievementInfo info);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM achievement_info WHERE id = :id")
    AchievementInfo get(int id);

    @Query("SELECT * FROM achievement_info")
    List<AchievementInfo> getAll();
}
