/*
 * Defines the app's Room database over five tables and hands out one shared instance, built lazily
 * on first request from the application context and the file painting_task.db. The Companion does
 * the locking and building, and the static getDatabase forwards to it. Schema versions 2 through
 * 14 are linked by a chain of Migration objects that add columns, create or drop tables, or
 * rebuild a table to tighten its column constraints; Room runs the needed ones in order when the
 * file is opened. A version the chain cannot reach, or any downgrade, drops and recreates every
 * table, losing its rows.
 */
package com.norsalix.art.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixvonix.lib.AchievementDao;
import com.ixvonix.lib.ExecuteStateDao;
import com.ixvonix.lib.GiftDao;
import com.ixvonix.lib.ResourceDao;
import com.ixvonix.lib.TaskDao;
import com.norsalix.art.PaintingApplication;

public abstract class AppDataBase extends RoomDatabase {
    /**
     * Holds the single built database; volatile so the unlocked read in getDatabase sees a fully
     * assigned reference written by another thread.
     */
    public static volatile AppDataBase INSTANCE;
    /**
     * Created once at class load; the private constructor makes this field the only Companion.
     */
    public static final Companion Companion = new Companion();

    /** The database, for Kotlin callers (which see Companion as the nested class, not this field). */
    public static AppDataBase getDatabase() {
        return Companion.getDatabase();
    }

    /**
     * Each DAO getter is implemented in AppDataBase_Impl, which returns one lazily made DAO per
     * database object.
     */
    public abstract ResourceDao getResourceDao();

    public abstract ExecuteStateDao getExecuteStateDao();

    public abstract AchievementDao getAchievementDao();

    public abstract GiftDao getGiftDao();

    public abstract TaskDao getTaskDao();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked locking: the fast path reads INSTANCE without a lock, and the second
         * check inside the lock stops two threads that both saw null from building two databases.
         */
        public final AppDataBase getDatabase() {
            AppDataBase instance = AppDataBase.INSTANCE;
            if (instance != null) {
                return instance;
            }
            AppDataBase database;
            synchronized (this) {
                if (AppDataBase.INSTANCE != null) {
                    return AppDataBase.INSTANCE;
                }
                // Uses the application context so the database outlives any one activity. The file
                // name fixes where the data lives on disk, so changing it starts from an empty
                // database.
                RoomDatabase.Builder<AppDataBase> builder = Room.databaseBuilder(PaintingApplication.Companion.getContext(),
                        AppDataBase.class, "painting_task.db");
                // A file at version 10, for example, runs 10→11, 11→12, 12→13 and 13→14 in that
                // order. The chain is used only when every step from the stored version exists
                // with no gap.
                builder.addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8,
                        MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                        MIGRATION_13_14);
                // OnDowngrade sets "migration required" again, so it goes first.
                builder.fallbackToDestructiveMigrationOnDowngrade();
                // When no chain starts from the stored version, such as a version 1 file, Room
                // drops and recreates all tables instead of failing, and the saved rows are lost.
                builder.fallbackToDestructiveMigration();
                RoomDatabase built = builder.build();
                // Assigned inside the lock, so later callers take the fast path and get this same
                // object.
                database = AppDataBase.INSTANCE = (AppDataBase) built;
            }
            return database;
        }
    }

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds a nullable column, so existing rows get NULL.
            database.execSQL("\n                     ALTER TABLE resource_status ADD parent_theme_id TEXT\n                ");
        }
    };
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows already present get updated_time 0 from the default.
            database.execSQL("\n                     ALTER TABLE execute_state ADD COLUMN updated_time INTEGER DEFAULT 0\n                ");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF EXISTS keeps this step from failing when the table was never created.
            database.execSQL("\n                     DROP TABLE IF EXISTS daily_task_date\n                ");
        }
    };
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("\n                     ALTER TABLE resource_status ADD COLUMN previewClean TEXT(255)\n                ");
        }
    };
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets both creates run without error on a file where either table
            // already exists.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS task_info (id TEXT PRIMARY KEY\n                     , task_list_key TEXT\n                     , daily_tag INTEGER DEFAULT 0);\n                ");

            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS achievement_info (id INTEGER PRIMARY KEY\n                     , achieve_achieve_data_set TEXT\n                     , collect_level INTEGER);\n                ");
        }
    };
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Three separate statements because SQLite's ALTER TABLE adds one column at a time;
            // each existing row gets 0 in all three.
            database.execSQL("ALTER TABLE resource_status ADD COLUMN is_collect INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN collect_time INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE resource_status ADD COLUMN sub_script INTEGER DEFAULT 0");
        }
    };
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS gift_info (id TEXT PRIMARY KEY, updated_time INTEGER);");
        }
    };
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE resource_status ADD COLUMN task_type INTEGER DEFAULT 0");
        }
    };

    /**
     * SQLite cannot change an existing column's NOT NULL or DEFAULT, so each table is rebuilt. The
     * step creates a temporary table with the wanted constraints, copies the rows, drops the old
     * table and renames the new one into its place. Once resource_status is rebuilt, every row
     * with sub_script 6 is set to 3, and other values stay as they were.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test1 (\n                     id INTEGER DEFAULT 0 NOT NULL,\n                     achieve_achieve_data_set TEXT DEFAULT \"\" NOT NULL,\n                     collect_level INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");

            // SELECT * copies by position, so the columns of achievement_info must be in the same
            // order as those of test1.
            database.execSQL("\n                        INSERT INTO test1 SELECT * FROM achievement_info \n                         ");
            // Dropped only after its rows are in test1; the rename then restores the name the DAOs
            // query.
            database.execSQL("DROP TABLE achievement_info");
            database.execSQL("ALTER TABLE test1 RENAME TO achievement_info");

            //ExecuteState
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test2 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     executed_regions TEXT DEFAULT \"\" NOT NULL,\n                     status TEXT DEFAULT \"\" NOT NULL,\n                     updated_time INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");

            database.execSQL("\n                        INSERT INTO test2 SELECT * FROM execute_state \n                         ");
            database.execSQL("DROP TABLE execute_state");
            database.execSQL("ALTER TABLE test2 RENAME TO execute_state");


            //Gift
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test3 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     updated_time INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");

            database.execSQL("\n                        INSERT INTO test3 SELECT * FROM gift_info \n                         ");
            database.execSQL("DROP TABLE gift_info");
            database.execSQL("ALTER TABLE test3 RENAME TO gift_info");

            //ResourceState
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test4 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     title TEXT DEFAULT \"\" NOT NULL,\n                     preview TEXT DEFAULT \"\" NOT NULL,\n                     previewClean TEXT,\n                     url TEXT DEFAULT NULL,\n                     status TEXT,\n                     parent_theme_id TEXT,\n                     is_collect INTEGER,\n                     collect_time INTEGER,\n                     sub_script INTEGER DEFAULT 0 NOT NULL,\n                     task_type INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");

            // The copy names each column, so the column order of resource_status does not matter.
            database.execSQL("\n                        INSERT INTO test4 (id, title, preview, previewClean, url, status, parent_theme_id, is_collect, collect_time, sub_script, task_type)\n                        SELECT id, title, preview, previewClean, url, status, parent_theme_id, is_collect, collect_time, sub_script, task_type FROM resource_status \n                         ");
            database.execSQL("DROP TABLE resource_status");
            database.execSQL("ALTER TABLE test4 RENAME TO resource_status");

            //TaskInfo
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test5 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     task_list_key TEXT,\n                     daily_tag INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");

            database.execSQL("\n                        INSERT INTO test5 SELECT * FROM task_info \n                         ");
            database.execSQL("DROP TABLE task_info");
            database.execSQL("ALTER TABLE test5 RENAME TO task_info");

            //resource_status
            database.execSQL("UPDATE resource_status SET sub_script=3 WHERE sub_script=6");
        }
    };

    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Sets sub_script to 4 for every row with task_type 1, whatever it held before. For
            // example, a row with task_type 1 and sub_script 3 ends with 4.
            database.execSQL("UPDATE resource_status SET sub_script=4 WHERE task_type=1");
        }
    };

    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Uses the same definition as test4 in step 10→11, with rows copied by position.
            database.execSQL("\n                     CREATE TABLE IF NOT EXISTS test6 (\n                     id TEXT DEFAULT \"\" NOT NULL,\n                     title TEXT DEFAULT \"\" NOT NULL,\n                     preview TEXT DEFAULT \"\" NOT NULL,\n                     previewClean TEXT,\n                     url TEXT DEFAULT NULL,\n                     status TEXT,\n                     parent_theme_id TEXT,\n                     is_collect INTEGER,\n                     collect_time INTEGER,\n                     sub_script INTEGER DEFAULT 0 NOT NULL,\n                     task_type INTEGER DEFAULT 0 NOT NULL,\n                     PRIMARY KEY(id)\n                     )\n                ");

            database.execSQL("\n                        INSERT INTO test6 SELECT * FROM resource_status \n                         ");
            database.execSQL("DROP TABLE resource_status");
            database.execSQL("ALTER TABLE test6 RENAME TO resource_status");
        }
    };

    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite accepts a NOT NULL added column only when it has a non-null default; existing
            // rows get section_count 0.
            database.execSQL("ALTER TABLE execute_state ADD COLUMN section_count INTEGER DEFAULT 0 NOT NULL");
        }
    };
}
