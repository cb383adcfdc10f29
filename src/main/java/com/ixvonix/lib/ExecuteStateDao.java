package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsalix.art.database.entity.ExecuteState;

import java.util.List;

/**
 * The user's painting progress (execute_state), one row per picture.
 */
@Dao
public interface ExecuteStateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ExecuteState state);

    @Query("SELECT * FROM execute_state WHERE id = :taskId")
    ExecuteState get(String taskId);

    /** Rows with the given ExecuteStatus name, the latest first. */
    @Query("SELECT * FROM execute_state WHERE status = :status ORDER BY updated_time DESC")
    List<ExecuteState> getByStatus(String status);

    /** Every row, the latest first; updates whenever execute_state changes. */
    @Query("SELECT * FROM execute_state ORDER BY updated_time DESC")
    LiveData<List<ExecuteState>> observeAll();

    @Query("DELETE FROM execute_state WHERE id = :taskId")
    void delete(String taskId);
}
