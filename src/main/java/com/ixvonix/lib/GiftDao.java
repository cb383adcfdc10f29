/*
 * Room DAO for gift_info: save writes one row, and the two queries read every row as
 * taskId/unlockTime pairs, newest unlock first, once or as a live stream.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.List;

/**
 * The pictures the user unlocked (gift_info).
 */
@Dao
public interface GiftDao {
    /**
     * With REPLACE, saving a gift that collides with an existing row's key replaces that row
     * instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Gift gift);

    /**
     * The aliases rename the columns to taskId and unlockTime.
     */
    @Query("SELECT id AS taskId, updated_time AS unlockTime FROM gift_info ORDER BY updated_time DESC")
    List<UnlockTaskInfo> getUnlockTasks();

    /** The same list, updated whenever gift_info changes. */
    @Query("SELECT id AS taskId, updated_time AS unlockTime FROM gift_info ORDER BY updated_time DESC")
    LiveData<List<UnlockTaskInfo>> observeUnlockTasks();
}
