/*
 * Implements ResourceDao on a RoomDatabase. save writes through an insertion adapter, and
 * setCollect and delete use two shared prepared statements, each write inside its own transaction.
 * The three reads run a pooled query through one helper that maps every column by name into
 * ResourceState. Each public method first checks that it is not inside a suspending transaction.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.ResourceState;

import java.util.ArrayList;
import java.util.List;

/**
 * ResourceDao over Room, written as Room's annotation processor writes it.
 */
public final class ResourceDao_Impl implements ResourceDao {
    private final RoomDatabase __db;
    /**
     * Binds the eleven columns in the order of the INSERT OR REPLACE column list, so adding a
     * column means changing both together.
     */
    private final EntityInsertionAdapter<ResourceState> __insertionAdapterOfResourceState;
    private final SharedSQLiteStatement __preparedStmtOfSetCollect;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public ResourceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfResourceState = new EntityInsertionAdapter<ResourceState>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `resource_status` (`id`,`title`,`preview`,`previewClean`,`url`,`status`,`parent_theme_id`,`is_collect`,`collect_time`,`sub_script`,`task_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResourceState value) {
                // id, title and preview are bound with bindString and have no null path, so a
                // ResourceState passed to save needs all three set.
                stmt.bindString(1, value.id);
                stmt.bindString(2, value.title);
                stmt.bindString(3, value.preview);
                bindNullable(stmt, 4, value.previewClean);
                bindNullable(stmt, 5, value.url);
                bindNullable(stmt, 6, value.status);
                bindNullable(stmt, 7, value.parentThemeId);
                // For boxed fields, null is stored as SQL NULL and any other value is unboxed into
                // the long binding; collectTime below works the same way.
                if (value.isCollect == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.isCollect);
                }
                if (value.collectTime == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.collectTime);
                }
                // subScript and taskType are bound as longs with no null case.
                stmt.bindLong(10, value.subScript);
                stmt.bindLong(11, value.taskType);
            }
        };
        // One compiled statement is reused across calls: acquire hands it out and release gives it
        // back, so every acquire needs a release.
        this.__preparedStmtOfSetCollect = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE resource_status SET is_collect = ?, collect_time = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM resource_status WHERE id = ?";
            }
        };
    }

    /**
     * Maps a null string to SQL NULL instead of passing it to bindString.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void save(ResourceState state) {
        // Room's guard that this blocking call is not made while a suspending transaction is open;
        // it comes before all other work here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfResourceState.insert(state);
            // Reached only when insert returns normally; if insert throws, endTransaction runs
            // without this call and rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void setCollect(String id, int collect, long time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetCollect.acquire();
        // Placeholders follow the SQL, not the method's parameter order: setCollect("a", 1, 500)
        // binds 1 to is_collect, 500 to collect_time and "a" to the id.
        _stmt.bindLong(1, collect);
        _stmt.bindLong(2, time);
        _stmt.bindString(3, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally, so a failed update still returns the statement for the next
            // call.
            __preparedStmtOfSetCollect.release(_stmt);
        }
    }

    @Override
    public void delete(String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindString(1, id);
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
    public ResourceState get(String id) {
        // The second argument is the number of placeholders; the pooled query goes back to the
        // pool on release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resource_status WHERE id = ?", 1);
        _statement.bindString(1, id);
        List<ResourceState> rows = query(_statement);
        _statement.release();
        // No row gives null; if several rows share an id, the first one the cursor returns is
        // used.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<ResourceState> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resource_status", 0);
        List<ResourceState> rows = query(_statement);
        _statement.release();
        return rows;
    }

    @Override
    public List<ResourceState> getCollected() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM resource_status WHERE is_collect = 1 ORDER BY collect_time DESC", 0);
        List<ResourceState> rows = query(_statement);
        _statement.release();
        return rows;
    }

    private List<ResourceState> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are found once per query by name, not once per row; a missing column
            // makes getColumnIndexOrThrow throw before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfPreviewClean = CursorUtil.getColumnIndexOrThrow(_cursor, "previewClean");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfParentThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_theme_id");
            final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
            final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
            final int _cursorIndexOfSubScript = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_script");
            final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            // Sized to the row count, so the list never grows while rows are added.
            final List<ResourceState> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor takes id, title and preview; the other eight columns are copied
                // onto fields afterwards.
                final ResourceState _item = new ResourceState(_cursor.getString(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfPreview));
                _item.previewClean = _cursor.getString(_cursorIndexOfPreviewClean);
                _item.url = _cursor.getString(_cursorIndexOfUrl);
                _item.status = _cursor.getString(_cursorIndexOfStatus);
                _item.parentThemeId = _cursor.getString(_cursorIndexOfParentThemeId);
                // The isNull check keeps SQL NULL as null; getInt alone would read NULL as 0 and
                // lose the difference between unset and 0.
                _item.isCollect = _cursor.isNull(_cursorIndexOfIsCollect) ? null : _cursor.getInt(_cursorIndexOfIsCollect);
                _item.collectTime = _cursor.isNull(_cursorIndexOfCollectTime) ? null : _cursor.getLong(_cursorIndexOfCollectTime);
                // These two columns have no null check, so a NULL is read as 0.
                _item.subScript = _cursor.getInt(_cursorIndexOfSubScript);
                _item.taskType = _cursor.getInt(_cursorIndexOfTaskType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed in finally, including when a mapping step throws.
            _cursor.close();
        }
    }
}
