/*
 * These Robolectric tests check that the app's painting database keeps saved rows when it is
 * closed and opened again, carries a version 2 file forward, and rebuilds a version 1 file empty.
 * Every database call goes through onIo, which runs the job on one background thread and blocks
 * until it finishes. reopen closes the shared AppDataBase.INSTANCE and clears it, so the next
 * getDatabase call is not handed the closed object. tearDown does the same for whatever a test
 * left open and stops the executor, so each test begins with no open database.
 */
package com.norsalix.art.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.database.entity.ResourceState;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {
    /**
     * One worker thread runs the jobs in the order they are submitted, so a save has finished
     * before the read submitted after it starts.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /** Room refuses the main thread, as the app's repositories do not use it. */
    private <T> T onIo(Callable<T> job) throws Exception {
        // get() blocks until the job ends and rethrows any failure from inside it wrapped in an
        // ExecutionException, so a query error on the worker thread still fails the test.
        return io.submit(job).get();
    }

    private static void reopen() {
        AppDataBase.INSTANCE.close();
        // Closing alone would leave the closed instance cached in the static field; clearing it
        // means the data read next comes from the file rather than from the old instance.
        AppDataBase.INSTANCE = null;
    }

    @After
    public void tearDown() {
        // A test whose jobs never opened the database leaves INSTANCE null, and calling close on
        // it would throw a NullPointerException.
        if (AppDataBase.INSTANCE != null) {
            reopen();
        }
        // JUnit makes a new test object for each test method, so each test gets its own executor,
        // and this lets that executor's thread end.
        io.shutdown();
    }

    @Test
    public void progressAndUnlocksReadBackAfterReopening() throws Exception {
        onIo(() -> {
            AppDataBase db = AppDataBase.Companion.getDatabase();
            // The asserts below read the second argument back as executedRegions, the third as
            // status and the fifth as sectionCount.
            db.getExecuteStateDao().save(new ExecuteState("t1", "1,2,3", "Processing", 100L, 40));
            db.getExecuteStateDao().save(new ExecuteState("t2", "", "Done", 200L, 10));
            db.getGiftDao().save(new Gift("t3", 300L));
            return null;
        });
        // Reading only after a close and reopen shows that the rows reached the file, not just the
        // open instance.
        reopen();

        ExecuteState state = onIo(() -> AppDataBase.Companion.getDatabase().getExecuteStateDao().get("t1"));
        assertEquals("1,2,3", state.executedRegions);
        assertEquals("Processing", state.status);
        assertEquals(40, state.sectionCount);
        // Only t2 has status Done, and t1 is Processing, so a size of 1 shows that the query
        // filters by status.
        List<ExecuteState> done = onIo(() -> AppDataBase.Companion.getDatabase().getExecuteStateDao().getByStatus("Done"));
        assertEquals(1, done.size());
        assertEquals("t2", done.get(0).taskId);
        List<UnlockTaskInfo> unlocked = onIo(() -> AppDataBase.Companion.getDatabase().getGiftDao().getUnlockTasks());
        assertEquals("t3", unlocked.get(0).taskId);

        onIo(() -> {
            AppDataBase.Companion.getDatabase().getExecuteStateDao().delete("t1");
            return null;
        });
        // After the delete, get returns null for the missing id rather than throwing.
        assertNull(onIo(() -> AppDataBase.Companion.getDatabase().getExecuteStateDao().get("t1")));
    }

    /** A version 2 database, as the migrations start from, keeps its pictures and progress at 14. */
    @Test
    public void migrationFromVersionTwoKeepsRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The raw SQLite file is written before getDatabase runs, under the name the test expects
        // the app to open, so the app finds an existing file at the old version.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("painting_task.db"), null);
        old.execSQL("CREATE TABLE resource_status (id TEXT PRIMARY KEY, title TEXT, preview TEXT, url TEXT, status TEXT)");
        // This older table has no update-time or section-count columns; the asserts at the end
        // check what those read back as.
        old.execSQL("CREATE TABLE execute_state (id TEXT PRIMARY KEY, executed_regions TEXT, status TEXT)");
        old.execSQL("CREATE TABLE daily_task_date (id TEXT PRIMARY KEY)");
        ContentValues picture = new ContentValues();
        picture.put("id", "old1");
        picture.put("title", "Rose");
        picture.put("preview", "http://preview/old1.png");
        picture.put("url", "http://data/old1.json");
        picture.put("status", "Processing");
        old.insert("resource_status", null, picture);
        ContentValues progress = new ContentValues();
        progress.put("id", "old1");
        progress.put("executed_regions", "4,5");
        progress.put("status", "Processing");
        old.insert("execute_state", null, progress);
        // setVersion stores SQLite's user_version, which is the schema number that opening and
        // migration compare against.
        old.setVersion(2);
        // The file is closed before the app opens it, so the app's connection does not meet a
        // second open connection.
        old.close();

        ResourceState resource = onIo(() -> AppDataBase.Companion.getDatabase().getResourceDao().get("old1"));
        assertEquals("Rose", resource.title);
        assertEquals("http://preview/old1.png", resource.preview);
        assertEquals("http://data/old1.json", resource.url);
        assertEquals("Processing", resource.status);
        ExecuteState state = onIo(() -> AppDataBase.Companion.getDatabase().getExecuteStateDao().get("old1"));
        assertEquals("4,5", state.executedRegions);
        // The columns the migration adds come back as 0 for the row that existed before them.
        assertEquals(0L, state.updatedTime);
        assertEquals(0, state.sectionCount);
    }

    /** No migration starts at 1: such a file is rebuilt, empty, instead of failing every query. */
    @Test
    public void versionOneDatabaseIsRebuiltEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("painting_task.db"), null);
        old.execSQL("CREATE TABLE resource_status (id TEXT PRIMARY KEY)");
        old.execSQL("INSERT INTO resource_status (id) VALUES ('old1')");
        // A file at version 1 holding one row, for a version that no migration starts from.
        old.setVersion(1);
        old.close();

        // A null result shows that the old row is gone after the rebuild, and that the query runs
        // instead of failing.
        assertNull(onIo(() -> AppDataBase.Companion.getDatabase().getResourceDao().get("old1")));
    }
}
