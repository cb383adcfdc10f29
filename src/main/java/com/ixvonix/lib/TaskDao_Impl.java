/*
 * Implements the three task_info operations on Room. save writes one row through an insertion
 * adapter inside a transaction, getTaskIds reads ids synchronously on the calling thread, and
 * observe returns LiveData whose query reruns through TaskListQueryCallable whenever task_info is
 * invalidated.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * TaskDao over Room, written as Room's annotation processor writes it. TaskListQueryCallable
 * reads one row through the public database field.
 */
public final class TaskDao_Impl implements TaskDao {
    public final RoomDatabase database;
    private final EntityInsertionAdapter<TaskInfo> __insertionAdapterOfTaskInfo;

    public TaskDao_Impl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfTaskInfo = new EntityInsertionAdapter<TaskInfo>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with an existing one replaces it instead
                // of failing the insert.
                return "INSERT OR REPLACE INTO `task_info` (`id`,`task_list_key`,`daily_tag`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskInfo value) {
                // The id is bound without a null check, so it must be non-null.
                stmt.bindString(1, value.id);
                // A missing list key is stored as SQL NULL.
                if (value.taskListKey == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.taskListKey);
                }
                // Placeholder indices start at 1 and follow the column order in the INSERT.
                stmt.bindLong(3, value.dailyTag);
            }
        };
    }

    @Override
    public void save(TaskInfo info) {
        database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is never reached and endTransaction rolls the
        // write back.
        database.beginTransaction();
        try {
            __insertionAdapterOfTaskInfo.insert(info);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<String> getTaskIds(int dailyTag) {
        // The statement comes from Room's shared pool with one bind slot and goes back to it in
        // the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM task_info WHERE daily_tag = ?", 1);
        _statement.bindLong(1, dailyTag);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            // No matching row gives an empty list, never null.
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Only the id column is selected, so index 0 is the id.
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<TaskListRecord> observe(String id) {
        // is_module and is_ugc are constant 0 in this query, so every observed record carries 0
        // for both.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT id, task_list_key, daily_tag, 0 AS is_module, 0 AS is_ugc FROM task_info WHERE id = ?", 1);
        _statement.bindString(1, id);
        // Watching task_info makes the LiveData recompute after any write to that table. Passing
        // true runs the query inside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"task_info"}, true,
                new TaskListQueryCallable(this, _statement));
    }
}
