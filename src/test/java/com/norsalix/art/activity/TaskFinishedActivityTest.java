package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.PaintingTask;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The finished-picture screen, opened by its own intent on a picture the stand-in server serves (t006, done). */
@RunWith(RobolectricTestRunner.class)
public class TaskFinishedActivityTest {

    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue(what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Intent nextChooser(TaskFinishedActivity activity) {
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) return started;
        }
        return null;
    }

    @Test
    public void showsTheFinishedPictureSharesSavesAndContinues() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        Executors.newSingleThreadExecutor().submit(() -> {
            AppDataBase.Companion.getDatabase().getExecuteStateDao().save(new ExecuteState("t006", "1,2,3,4", "Done", 2000L, 4));
            File finished = new File(PaintingTask.getFinishedImagePath(context, "t006"));
            finished.getParentFile().mkdirs();
            Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(finished)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return null;
        }).get();

        Intent intent = TaskFinishedActivity.createIntent(context, "t006", "test", 0);
        TaskFinishedActivity activity = Robolectric.buildActivity(TaskFinishedActivity.class, intent).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_preview_animation)).getDrawable());
        waitFor(() -> activity.getPaintingTask() != null, "the picture did not load");

        activity.findViewById(R.id.tv_share).performClick();
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = nextChooser(activity)) != null, "nothing shared");
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_download).performClick();
        waitFor(() -> "Saved to your pictures".equals(ShadowToast.getTextOfLatestToast()), "no saved toast");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ColorByNumber");
        assertTrue(folder.list().length > 0);

        activity.findViewById(R.id.tv_continue).performClick();
        assertTrue(activity.isFinishing());
    }
}
