/*
 * Implements GiftDao: save runs the insertion adapter inside a transaction, and both reads share
 * UNLOCK_TASKS_SQL and the private query helper, which turns each cursor row into an
 * UnlockTaskInfo by column position. getUnlockTasks queries once and releases its statement;
 * observeUnlockTasks gives Room a Callable that reruns the same query whenever gift_info is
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

import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * GiftDao over Room, written as Room's annotation processor writes it.
 */
public final class GiftDao_Impl implements GiftDao {
    private static final String UNLOCK_TASKS_SQL =
            "SELECT id AS taskId, updated_time AS unlockTime FROM gift_info ORDER BY updated_time DESC";
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Gift> __insertionAdapterOfGift;

    public GiftDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The placeholders in createQuery and the indexes in bind must agree: 1 is id, 2 is
        // updated_time.
        this.__insertionAdapterOfGift = new EntityInsertionAdapter<Gift>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `gift_info` (`id`,`updated_time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Gift value) {
                stmt.bindString(1, value.id);
                stmt.bindLong(2, value.updatedTime);
            }
        };
    }

    @Override
    public void save(Gift gift) {
        // Room's guard against running this blocking call from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfGift.insert(gift);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful ran, so an insert that
            // throws is rolled back.
            __db.endTransaction();
        }
    }

    @Override
    public List<UnlockTaskInfo> getUnlockTasks() {
        // acquire takes a pooled statement with zero bind arguments; release returns it to Room's
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(UNLOCK_TASKS_SQL, 0);
        List<UnlockTaskInfo> rows = query(_statement);
        _statement.release();
        return rows;
    }

    @Override
    public LiveData<List<UnlockTaskInfo>> observeUnlockTasks() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(UNLOCK_TASKS_SQL, 0);
        // The table list names which changes trigger a rerun; false means the query is not wrapped
        // in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"gift_info"}, false, new Callable<List<UnlockTaskInfo>>() {
            @Override
            public List<UnlockTaskInfo> call() {
                return query(_statement);
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    private List<UnlockTaskInfo> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // getCount presizes the list to the row count.
            final List<UnlockTaskInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Positions 0 and 1 follow the SELECT order, taskId then unlockTime; reordering
                // the SQL's columns would swap them.
                _result.add(new UnlockTaskInfo(_cursor.getString(0), _cursor.getLong(1)));
            }
            return _result;
        } finally {
            // The cursor is closed in finally, even when reading a row throws.
            _cursor.close();
        }
    }
}
