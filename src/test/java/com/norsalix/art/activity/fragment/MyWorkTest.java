/*
 * Seeds the database with two pictures, one in progress and one finished, opens the main screen's
 * My Work tab, and drives its pages, the picture window and its follow-up dialogs, the log-in
 * button and the settings dialog. Setup runs before every test, and the tests run in name order.
 * Database reads and writes go through onIo on a worker thread, and UI waits go through waitFor.
 * page selects a pager page and waits for its list, openFirst builds on it to open the first
 * tile's window, and confirm presses the positive button of an alert found by tag.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.PaintingTaskListAdapter;
import com.ixvonix.lib.TaskTab;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.ad.FullScreenAdActivity;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.PaintingTask;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The main screen's My Work tab: the user's started and finished pictures from the database, the
 * picture's window (share, save, restart, continue, delete), the account's log-in and the settings' orientation.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyWorkTest {

    /**
     * Both are set in setup: the launched main screen, and its My Work fragment found under the
     * enum constant's name as tag.
     */
    private PaintingTaskListActivity activity;
    private MyWorkFragment myWork;

    /**
     * Polls like the other tests' helpers but with a 30 s limit and 50 ms looper steps. It adds
     * the latest toast to the failure message, which shows where a flow stopped.
     */
    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue(what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static <T> T onIo(Callable<T> work) throws Exception {
        // Runs the work on a new single-thread executor and blocks for its result, keeping
        // database calls off the main thread. Exceptions thrown by the work come back wrapped by
        // get.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** t003 half painted, t006 finished (stubs/server/data/paint: 9 and 4 regions). */
    @Before
    public void openMyWorkWithTwoPictures() throws Exception {
        onIo(() -> {
            // t003 has regions 1 and 2 of its 9 done and is marked Processing. t006 has all 4 of 4
            // done and is marked Done. The 1000 and 2000 are their timestamps.
            AppDataBase.Companion.getDatabase().getExecuteStateDao().save(new ExecuteState("t003", "1,2", "Processing", 1000L, 9));
            AppDataBase.Companion.getDatabase().getExecuteStateDao().save(new ExecuteState("t006", "1,2,3,4", "Done", 2000L, 4));
            return null;
        });
        activity = (PaintingTaskListActivity) Launcher.launch().get();
        activity.openTab(TaskTab.TAB_INFO_MY_WORK);
        // openTab switches to My Work, and idling runs the fragment transaction so the lookup by
        // tag finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        myWork = (MyWorkFragment) activity.getSupportFragmentManager().findFragmentByTag(TaskTab.TAB_INFO_MY_WORK.name());
        assertNotNull(myWork);
    }

    private PaintingTaskListAdapter page(int index) throws InterruptedException {
        // Switches without animation. The page fragment or its adapter may not exist yet, so the
        // wait checks the fragment, its adapter and a non-empty list in that order.
        myWork.pager.setCurrentItem(index, false);
        waitFor(() -> myWork.pagerAdapter.getFragment(index) != null
                && ((LocalTaskListFragment) myWork.pagerAdapter.getFragment(index)).adapter != null
                && ((LocalTaskListFragment) myWork.pagerAdapter.getFragment(index)).adapter.getItemCount() > 0, "page " + index + " listed nothing");
        return ((LocalTaskListFragment) myWork.pagerAdapter.getFragment(index)).adapter;
    }

    /** Taps the page's first picture and waits for its window to load the picture. */
    private TaskDetailDialogFragment openFirst(int index) throws InterruptedException {
        page(index);
        RecyclerView list = ((LocalTaskListFragment) myWork.pagerAdapter.getFragment(index)).recyclerView;
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, "tile not laid out");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TaskDetailDialogFragment window =
                (TaskDetailDialogFragment) myWork.getChildFragmentManager().findFragmentByTag("task_detail_dialog");
        assertNotNull(window);
        // The window fills in its task asynchronously, and every flow that follows needs it.
        waitFor(() -> window.getTask() != null, "the picture did not load");
        return window;
    }

    private void confirm(String tag) {
        // The confirm dialogs are looked up in the activity's fragment manager, not in the My Work
        // child manager that holds the window.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myWorkListsTheStartedAndTheFinishedPicture() throws Exception {
        PaintingTaskListAdapter inProgress = page(0);
        assertEquals(1, inProgress.getItemCount());
        assertEquals("t003", inProgress.getTaskAt(0).getId());
        // Page 0 holds only t003, and the done tab's counter reads 1, for t006.
        assertEquals("1", myWork.tvTabDoneCount.getText().toString());

        myWork.clTabDone.performClick();
        PaintingTaskListAdapter done = page(1);
        assertEquals(1, done.getItemCount());
        assertEquals("t006", done.getTaskAt(0).getId());
    }

    @Test
    public void finishedPictureSharesSavesAndRestarts() throws Exception {
        TaskDetailDialogFragment window = openFirst(1);
        // A finished picture has no continue action and can be shared.
        assertEquals(View.GONE, window.tvContinue.getVisibility());
        assertEquals(View.VISIBLE, window.getShareText().getVisibility());

        window.getShareText().performClick();
        // The share starts asynchronously. peekNextStartedActivity leaves the intent queued, so
        // the next line can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, "nothing shared");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries a PNG as its stream extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Saving asks for the storage permission, then shows the rewarded ad before the first save.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        window.tvDownloadImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        // Once the ad activity has been built and destroyed, the save goes ahead and shows its
        // toast.
        Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup().pause().stop().destroy();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ColorByNumber");
        waitFor(() -> "Saved to your pictures".equals(ShadowToast.getTextOfLatestToast()), "no saved toast");
        // The saved file's name starts with the id and an underscore, and exactly one such file
        // exists.
        File[] saved = folder.listFiles((dir, name) -> name.startsWith("t006_") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        // A picture with a replay saves the replay's GIF, to the device's pictures too.
        window.setUseLottie(true);
        File replay = new File(PaintingTask.Companion.getAnimGif(activity, "t006"));
        replay.getParentFile().mkdirs();
        Files.write(replay.toPath(), "GIF89a".getBytes());
        window.tvDownloadImage.performClick();
        waitFor(() -> new File(folder, "t006.gif").length() == 6, "the replay GIF is not in the pictures");

        window.tvRestart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Restart goes through a confirmation. After it, t006's saved state is gone and the
        // painting opens again.
        confirm("restart_confirm");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, "painting did not open again");
        Intent painting = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("t006", painting.getStringExtra("extra_id"));
        assertNull(onIo(() -> AppDataBase.Companion.getDatabase().getExecuteStateDao().get("t006")));
    }

    /** Under the start command's native graphics too, with the progress saved as a picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unfinishedPictureContinuesAndDeleteRemovesIt() throws Exception {
        // Writes an 8x8 PNG where the window looks for t003's preview, so the width check below
        // shows the window loaded that exact file.
        File preview = new File(PaintingTask.getPreviewPath(activity, "t003"));
        preview.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(preview)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TaskDetailDialogFragment window = openFirst(0);
        assertEquals(8, window.getPreviewBitmap().get().getWidth());
        assertEquals(View.VISIBLE, window.tvContinue.getVisibility());
        window.tvContinue.performClick();
        Intent painting = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("t003", painting.getStringExtra("extra_id"));
        shadowOf(Looper.getMainLooper()).idle();
        // Continue starts the painting and also closes the window, so nothing remains under its
        // tag.
        assertNull(myWork.getChildFragmentManager().findFragmentByTag("task_detail_dialog"));

        // A fresh window is opened for the delete flow.
        window = openFirst(0);
        window.tvDelete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm("delete_confirm");
        LocalTaskListFragment inProgress = (LocalTaskListFragment) myWork.pagerAdapter.getFragment(0);
        // After the delete is confirmed, the in-progress list empties and the database no longer
        // has a row for t003.
        waitFor(() -> inProgress.adapter.getItemCount() == 0, "the deleted picture is still listed");
        assertNull(onIo(() -> AppDataBase.Companion.getDatabase().getExecuteStateDao().get("t003")));
    }

    @Test
    public void failedSignInToastsAndAnAccountLogsInAndSyncs() throws Exception {
        View logIn = myWork.getView().findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_log_in_button);
        // With no account on the device yet, the first log-in attempt fails with a toast.
        logIn.performClick();
        waitFor(() -> "Log-in failed".equals(ShadowToast.getTextOfLatestToast()), "no failure toast");

        // Adding a Google-type account to the shadow AccountManager lets the second attempt use
        // it. The synced view then shows the account name and the not-logged-in view is hidden.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("painter@example.com", "com.google"));
        logIn.performClick();
        waitFor(() -> myWork.clLogInSynced.getVisibility() == View.VISIBLE, "not synced");
        assertEquals("painter@example.com", myWork.tvSyncedAccountName.getText().toString());
        assertFalse(myWork.llNotLogIn.getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsOrientationChoiceTurnsTheMainScreen() {
        myWork.getView().findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog settings = (android.app.AlertDialog)
                ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("settings")).getDialog();
        // the dialog's radio buttons carry the orientation plus 100 as their ids
        settings.findViewById(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE + 100).performClick();
        // The positive button applies the chosen value as the main screen's requested orientation.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
