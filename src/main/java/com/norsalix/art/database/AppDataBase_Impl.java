/*
 * Concrete database that Room instantiates for AppDataBase. createOpenHelper wires a
 * RoomOpenHelper delegate that creates all five tables on a fresh file and drops them for
 * destructive fallback. After migrations, the same delegate checks each table's real shape against
 * the expected one. The open callback records the SQLite handle and starts the invalidation
 * tracker, which watches those five tables so observers learn of writes. clearAllTables empties
 * them in one transaction, and each DAO getter makes its DAO on first use and then keeps returning
 * that object.
 */
package com.norsalix.art.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixvonix.lib.AchievementDao;
import com.ixvonix.lib.AchievementDao_Impl;
import com.ixvonix.lib.ExecuteStateDao;
import com.ixvonix.lib.ExecuteStateDao_Impl;
import com.ixvonix.lib.GiftDao;
import com.ixvonix.lib.GiftDao_Impl;
import com.ixvonix.lib.ResourceDao;
import com.ixvonix.lib.ResourceDao_Impl;
import com.ixvonix.lib.TaskDao;
import com.ixvonix.lib.TaskDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDataBase_Impl extends AppDataBase {

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 14 is the target of MIGRATION_13_14. Room compares it with the file's
        // stored version to decide whether to create, migrate or fall back.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only on a fresh file. These definitions must match what the migration chain
                // produces, because validateMigration expects the same columns either way; for
                // example, execute_state here has section_count NOT NULL, just as MIGRATION_13_14
                // adds it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_info` (`id` INTEGER NOT NULL, `achieve_achieve_data_set` TEXT NOT NULL, `collect_level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `execute_state` (`id` TEXT NOT NULL, `executed_regions` TEXT NOT NULL, `status` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, `section_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `gift_info` (`id` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `resource_status` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `preview` TEXT NOT NULL, `previewClean` TEXT, `url` TEXT, `status` TEXT, `parent_theme_id` TEXT, `is_collect` INTEGER, `collect_time` INTEGER, `sub_script` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `task_info` (`id` TEXT NOT NULL, `task_list_key` TEXT, `daily_tag` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The row with id 42 stores the schema hash. On later opens Room reads it back and
                // compares it with the hashes passed to RoomOpenHelper below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1a675d5977e96d6b12d51e2f40e23787')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when Room falls back to destructive migration; createAllTables then
                // rebuilds the tables empty.
                _db.execSQL("DROP TABLE IF EXISTS `achievement_info`");
                _db.execSQL("DROP TABLE IF EXISTS `execute_state`");
                _db.execSQL("DROP TABLE IF EXISTS `gift_info`");
                _db.execSQL("DROP TABLE IF EXISTS `resource_status`");
                _db.execSQL("DROP TABLE IF EXISTS `task_info`");
            }

            // Runs after the tables are created on a fresh file and forwards to each registered
            // callback in order.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when the builder registered no callbacks, so each loop is
                // guarded.
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored first so the database counts as open before the invalidation tracker and
                // the user callbacks run.
                AppDataBase_Impl.this.mDatabase = _db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Empty: no work follows the migration steps besides the schema check in
            // validateMigration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before the migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Each block lists the expected columns as name, type, NOT NULL flag and
                // primary-key position, then reads the table's real definition with
                // TableInfo.read. On any difference it throws IllegalStateException showing both
                // definitions, and the first mismatched table stops the check. For example, if
                // execute_state lacked section_count, the second block would throw.
                final HashMap<String, TableInfo.Column> _columnsAchievementInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsAchievementInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAchievementInfo.put("achieve_achieve_data_set", new TableInfo.Column("achieve_achieve_data_set", "TEXT", true, 0));
                _columnsAchievementInfo.put("collect_level", new TableInfo.Column("collect_level", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAchievementInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAchievementInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAchievementInfo = new TableInfo("achievement_info", _columnsAchievementInfo, _foreignKeysAchievementInfo, _indicesAchievementInfo);
                final TableInfo _existingAchievementInfo = TableInfo.read(_db, "achievement_info");
                if (!_infoAchievementInfo.equals(_existingAchievementInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle achievement_info(com.norsalix.art.database.entity.AchievementInfo).\n"
                            + " Expected:\n" + _infoAchievementInfo + "\n"
                            + " Found:\n" + _existingAchievementInfo);
                }
                // All five execute_state columns must be NOT NULL, including section_count from
                // the 13→14 step.
                final HashMap<String, TableInfo.Column> _columnsExecuteState = new HashMap<String, TableInfo.Column>(5);
                _columnsExecuteState.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsExecuteState.put("executed_regions", new TableInfo.Column("executed_regions", "TEXT", true, 0));
                _columnsExecuteState.put("status", new TableInfo.Column("status", "TEXT", true, 0));
                _columnsExecuteState.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0));
                _columnsExecuteState.put("section_count", new TableInfo.Column("section_count", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExecuteState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExecuteState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoExecuteState = new TableInfo("execute_state", _columnsExecuteState, _foreignKeysExecuteState, _indicesExecuteState);
                final TableInfo _existingExecuteState = TableInfo.read(_db, "execute_state");
                if (!_infoExecuteState.equals(_existingExecuteState)) {
                    throw new IllegalStateException("Migration didn't properly handle execute_state(com.norsalix.art.database.entity.ExecuteState).\n"
                            + " Expected:\n" + _infoExecuteState + "\n"
                            + " Found:\n" + _existingExecuteState);
                }
                final HashMap<String, TableInfo.Column> _columnsGiftInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsGiftInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsGiftInfo.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGiftInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGiftInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGiftInfo = new TableInfo("gift_info", _columnsGiftInfo, _foreignKeysGiftInfo, _indicesGiftInfo);
                final TableInfo _existingGiftInfo = TableInfo.read(_db, "gift_info");
                if (!_infoGiftInfo.equals(_existingGiftInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle gift_info(com.norsalix.art.database.entity.Gift).\n"
                            + " Expected:\n" + _infoGiftInfo + "\n"
                            + " Found:\n" + _existingGiftInfo);
                }
                // previewClean, url, status, parent_theme_id, is_collect and collect_time are the
                // six nullable columns. The other five must be NOT NULL, which the 10→11 and 12→13
                // rebuilds provide.
                final HashMap<String, TableInfo.Column> _columnsResourceStatus = new HashMap<String, TableInfo.Column>(11);
                _columnsResourceStatus.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsResourceStatus.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsResourceStatus.put("preview", new TableInfo.Column("preview", "TEXT", true, 0));
                _columnsResourceStatus.put("previewClean", new TableInfo.Column("previewClean", "TEXT", false, 0));
                _columnsResourceStatus.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsResourceStatus.put("status", new TableInfo.Column("status", "TEXT", false, 0));
                _columnsResourceStatus.put("parent_theme_id", new TableInfo.Column("parent_theme_id", "TEXT", false, 0));
                _columnsResourceStatus.put("is_collect", new TableInfo.Column("is_collect", "INTEGER", false, 0));
                _columnsResourceStatus.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", false, 0));
                _columnsResourceStatus.put("sub_script", new TableInfo.Column("sub_script", "INTEGER", true, 0));
                _columnsResourceStatus.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysResourceStatus = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesResourceStatus = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoResourceStatus = new TableInfo("resource_status", _columnsResourceStatus, _foreignKeysResourceStatus, _indicesResourceStatus);
                final TableInfo _existingResourceStatus = TableInfo.read(_db, "resource_status");
                if (!_infoResourceStatus.equals(_existingResourceStatus)) {
                    throw new IllegalStateException("Migration didn't properly handle resource_status(com.norsalix.art.database.entity.ResourceState).\n"
                            + " Expected:\n" + _infoResourceStatus + "\n"
                            + " Found:\n" + _existingResourceStatus);
                }
                // task_list_key is the only nullable column in task_info.
                final HashMap<String, TableInfo.Column> _columnsTaskInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsTaskInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsTaskInfo.put("task_list_key", new TableInfo.Column("task_list_key", "TEXT", false, 0));
                _columnsTaskInfo.put("daily_tag", new TableInfo.Column("daily_tag", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTaskInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTaskInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTaskInfo = new TableInfo("task_info", _columnsTaskInfo, _foreignKeysTaskInfo, _indicesTaskInfo);
                final TableInfo _existingTaskInfo = TableInfo.read(_db, "task_info");
                if (!_infoTaskInfo.equals(_existingTaskInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle task_info(com.norsalix.art.database.entity.TaskInfo).\n"
                            + " Expected:\n" + _infoTaskInfo + "\n"
                            + " Found:\n" + _existingTaskInfo);
                }
            }
        }, "1a675d5977e96d6b12d51e2f40e23787", "aaa8b3b32b7e1d63dbeaf866fbb5be07");
        final Context _context = config.context;
        final String _name = config.name;
        // A configuration without a context is rejected before any helper is made.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        // The factory from the builder makes the actual SQLite helper. Table creation and
        // migrations happen through _openCallback when the database is first opened, not here.
        final SupportSQLiteOpenHelper _db = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _db;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no full-text shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Lists the tables whose changes are tracked; a table left out here would not notify
        // observers of writes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "achievement_info", "execute_state", "gift_info", "resource_status", "task_info");
    }

    @Override
    public void clearAllTables() {
        // Unless main-thread queries were allowed on the builder, this throws when called on the
        // main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction, so a failure part way through rolls them all
            // back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `achievement_info`");
            _db.execSQL("DELETE FROM `execute_state`");
            _db.execSQL("DELETE FROM `gift_info`");
            _db.execSQL("DELETE FROM `resource_status`");
            _db.execSQL("DELETE FROM `task_info`");
            super.setTransactionSuccessful();
        } finally {
            // Always ends the transaction here, committing only if setTransactionSuccessful ran.
            super.endTransaction();
            // A full WAL checkpoint and a VACUUM then shrink the file. VACUUM is skipped while an
            // outer transaction is still open, since SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Each DAO field starts null and is filled once by its getter. Being volatile lets the
     * unlocked read see a fully built DAO made on another thread.
     */
    public volatile ResourceDao resourceDao;

    public volatile ExecuteStateDao executeStateDao;

    public volatile AchievementDao achievementDao;

    public volatile GiftDao giftDao;

    public volatile TaskDao taskDao;

    /**
     * Double-checked locking on the database object: the first caller builds ResourceDao_Impl and
     * every later caller gets that same instance. The other four getters follow the same pattern.
     */
    @Override
    public ResourceDao getResourceDao() {
        if (resourceDao != null) {
            return resourceDao;
        } else {
            synchronized(this) {
                if(resourceDao == null) {
                    resourceDao = new ResourceDao_Impl(this);
                }
                return resourceDao;
            }
        }
    }

    @Override
    public ExecuteStateDao getExecuteStateDao() {
        if (executeStateDao != null) {
            return executeStateDao;
        } else {
            synchronized(this) {
                if(executeStateDao == null) {
                    executeStateDao = new ExecuteStateDao_Impl(this);
                }
                return executeStateDao;
            }
        }
    }

    @Override
    public AchievementDao getAchievementDao() {
        if (achievementDao != null) {
            return achievementDao;
        } else {
            synchronized(this) {
                if(achievementDao == null) {
                    achievementDao = new AchievementDao_Impl(this);
                }
                return achievementDao;
            }
        }
    }

    @Override
    public GiftDao getGiftDao() {
        if (giftDao != null) {
            return giftDao;
        } else {
            synchronized(this) {
                if(giftDao == null) {
                    giftDao = new GiftDao_Impl(this);
                }
                return giftDao;
            }
        }
    }

    @Override
    public TaskDao getTaskDao() {
        if (taskDao != null) {
            return taskDao;
        } else {
            synchronized(this) {
                if(taskDao == null) {
                    taskDao = new TaskDao_Impl(this);
                }
                return taskDao;
            }
        }
    }
}
