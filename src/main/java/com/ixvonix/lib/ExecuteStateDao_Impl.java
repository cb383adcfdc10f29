/*
 * Carries out each ExecuteStateDao query against the Room database. save and delete each run
 * inside their own transaction. The read methods share one query helper that turns cursor rows
 * into ExecuteState objects. observeAll hands Room's invalidation tracker a callable that runs
 * that helper again whenever execute_state changes.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.ExecuteState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ExecuteStateDao over Room, written as Room's annotation processor writes it.
 */
public final class ExecuteStateDao_Impl implements ExecuteStateDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ExecuteState> __insertionAdapterOfExecuteState;
    /**
     * One shared DELETE statement; each delete call acquires it, binds the id and releases it
     * again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public ExecuteStateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE matches the REPLACE conflict strategy: saving a row whose conflicting
        // key already exists overwrites it instead of failing.
        this.__insertionAdapterOfExecuteState = new EntityInsertionAdapter<ExecuteState>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `execute_state` (`id`,`executed_regions`,`status`,`updated_time`,`section_count`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExecuteState value) {
                // Binding positions 1 to 5 follow the column order in createQuery exactly;
                // reordering either one alone would write values into the wrong columns.
                stmt.bindString(1, value.taskId);
                stmt.bindString(2, value.executedRegions);
                stmt.bindString(3, value.status);
                stmt.bindLong(4, value.updatedTime);
                stmt.bindLong(5, value.sectionCount);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM execute_state WHERE id = ?";
            }
        };
    }

    @Override
    public void save(ExecuteState state) {
        __db.assertNotSuspendingTransaction();
        // Without setTransactionSuccessful, endTransaction rolls the insert back, so a throw from
        // insert leaves the table unchanged.
        __db.beginTransaction();
        try {
            __insertionAdapterOfExecuteState.insert(state);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String taskId) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens. The finally block releases it even
        // when the update throws, so the shared slot stays usable.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindString(1, taskId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public ExecuteState get(String taskId) {
        // The second argument is the number of bind arguments (one, the id).
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM execute_state WHERE id = ?", 1);
        _statement.bindString(1, taskId);
        List<ExecuteState> rows = query(_statement);
        _statement.release();
        // A missing id gives null; if several rows matched, only the first one read is returned.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<ExecuteState> getByStatus(String status) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM execute_state WHERE status = ? ORDER BY updated_time DESC", 1);
        _statement.bindString(1, status);
        List<ExecuteState> rows = query(_statement);
        _statement.release();
        return rows;
    }

    @Override
    public LiveData<List<ExecuteState>> observeAll() {
        // This statement lives as long as the LiveData. call() reruns it on each invalidation, so
        // it is released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM execute_state ORDER BY updated_time DESC", 0);
        // Passing false runs the query outside a transaction; naming execute_state makes any write
        // to that table trigger a new call().
        return __db.getInvalidationTracker().createLiveData(new String[]{"execute_state"}, false, new Callable<List<ExecuteState>>() {
            @Override
            public List<ExecuteState> call() {
                return query(_statement);
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Looks up each column's index by name once (throwing if a column is missing), then builds one
     * ExecuteState per row in the query's own order. For example, two matching rows give a
     * two-element list, latest first.
     */
    private List<ExecuteState> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfExecutedRegions = CursorUtil.getColumnIndexOrThrow(_cursor, "executed_regions");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
            final int _cursorIndexOfSectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "section_count");
            final List<ExecuteState> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new ExecuteState(_cursor.getString(_cursorIndexOfTaskId),
                        _cursor.getString(_cursorIndexOfExecutedRegions), _cursor.getString(_cursorIndexOfStatus),
                        _cursor.getLong(_cursorIndexOfUpdatedTime), _cursor.getInt(_cursorIndexOfSectionCount)));
            }
            return _result;
        } finally {
            // The cursor is closed even when reading a row throws.
            _cursor.close();
        }
    }
}
