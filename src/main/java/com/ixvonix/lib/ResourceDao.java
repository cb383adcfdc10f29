/*
 * Declares the resource_status queries that Room implements. save inserts a row, replacing one it
 * conflicts with; get, setCollect and delete each match one id; getAll returns every row.
 */
package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsalix.art.database.entity.ResourceState;

import java.util.List;

/**
 * The pictures the user touched, kept for My Work (resource_status).
 */
@Dao
public interface ResourceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ResourceState state);

    /**
     * Room returns null when no row has the id.
     */
    @Query("SELECT * FROM resource_status WHERE id = :id")
    ResourceState get(String id);

    @Query("SELECT * FROM resource_status")
    List<ResourceState> getAll();

    /** Collected pictures, the latest collected first. */
    @Query("SELECT * FROM resource_status WHERE is_collect = 1 ORDER BY collect_time DESC")
    List<ResourceState> getCollected();

    /**
     * getCollected lists only rows whose is_collect is 1, so storing any other value leaves a row
     * out.
     */
    @Query("UPDATE resource_status SET is_collect = :collect, collect_time = :time WHERE id = :id")
    void setCollect(String id, int collect, long time);

    @Query("DELETE FROM resource_status WHERE id = :id")
    void delete(String id);
}
