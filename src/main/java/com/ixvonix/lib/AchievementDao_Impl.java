/*
 * Runs the DAO's three calls against the RoomDatabase passed to the constructor. save writes
 * through a prepared insertion adapter inside a transaction. get and getAll acquire a pooled
 * query, read the rows through the shared query helper, then release the query. The helper maps
 * columns by name into AchievementInfo, so the column names here have to match the table.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norsalix.art.database.entity.AchievementInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * AchievementDao over Room, written as Room's annotation processor writes it.
 */
public final class AchievementDao_Impl implements AchievementDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<AchievementInfo> __insertionAdapterOfAchievementInfo;

    public AchievementDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAchievementInfo = new EntityInsertionAdapter<AchievementInfo>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets a save of an existing key overwrite that row, and the column
                // order has to match bind's indexes 1 to 3.
                return "INSERT OR REPLACE INTO `achievement_info` (`id`,`achieve_achieve_data_set`,`collect_level`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AchievementInfo value) {
                stmt.bindLong(1, value.id);
                stmt.bindString(2, value.achieveDataSet);
                stmt.bindLong(3, value.collectLevel);
            }
        };
    }

    @Override
    public void save(AchievementInfo info) {
        // Room throws here if this blocking call runs inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAchievementInfo.insert(info);
            // Without this mark, endTransaction rolls the insert back, which is also what happens
            // when insert throws.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public AchievementInfo get(int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM achievement_info WHERE id = ?", 1);
        _statement.bindLong(1, id);
        List<AchievementInfo> rows = query(_statement);
        _statement.release();
        // The first matching row is returned, or null when the cursor was empty.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<AchievementInfo> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM achievement_info", 0);
        List<AchievementInfo> rows = query(_statement);
        _statement.release();
        return rows;
    }

    private List<AchievementInfo> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDataSet = CursorUtil.getColumnIndexOrThrow(_cursor, "achieve_achieve_data_set");
            final int _cursorIndexOfCollectLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_level");
            // The list is sized from the cursor's row count, so it never has to grow.
            final List<AchievementInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AchievementInfo(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfDataSet),
                        _cursor.getInt(_cursorIndexOfCollectLevel)));
            }
            return _result;
        } finally {
            // The cursor closes even when getColumnIndexOrThrow throws because a column is
            // missing.
            _cursor.close();
        }
    }
}
