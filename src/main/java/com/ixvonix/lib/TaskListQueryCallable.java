/*
 * Runs one Room query inside a database transaction and maps its first row to a TaskListRecord, or
 * returns null when there are no rows. The query object is released only when this callable is
 * finalized.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class TaskListQueryCallable implements Callable {
    public final TaskDao_Impl dao;
    public final RoomSQLiteQuery query;

    public TaskListQueryCallable(TaskDao_Impl taskListDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = taskListDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    public final Object call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
            try {
                String id;
                String taskListKey;
                TaskListRecord result;
                // A missing column makes getColumnIndexOrThrow throw; the catch closes the cursor
                // and rethrows, and the transaction ends without being marked successful.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_list_key");
                int dailyTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "daily_tag");
                int moduleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_module");
                int ugcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_ugc");
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    // id and task_list_key may be NULL and then map to null; the three int columns
                    // are read directly with getInt.
                    if (cursor.isNull(idIndex)) {
                        id = null;
                    } else {
                        id = cursor.getString(idIndex);
                    }
                    if (cursor.isNull(keyIndex)) {
                        taskListKey = null;
                    } else {
                        taskListKey = cursor.getString(keyIndex);
                    }
                    // The constructor order differs from the column order: daily_tag, is_module
                    // and is_ugc come first, then id and task_list_key.
                    result = new TaskListRecord(cursor.getInt(dailyTagIndex), cursor.getInt(moduleIndex), cursor.getInt(ugcIndex), id, taskListKey);
                } else {
                    result = null;
                }
                // setTransactionSuccessful runs only after the row has been read without error; endTransaction
                // in the finally runs on every path.
                this.dao.database.setTransactionSuccessful();
                // The cursor is closed on both the success path and the error path, before
                // endTransaction runs.
                cursor.close();
                return result;
            } catch (Throwable th) {
                cursor.close();
                throw th;
            }
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
