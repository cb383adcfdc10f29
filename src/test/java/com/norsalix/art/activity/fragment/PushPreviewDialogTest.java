/*
 * Launches the main screen and waits until TaskRepository can find t001's brief, which happens
 * once the library list has loaded. It then builds PushPreviewDialog with the brief's id and
 * preview as arguments and a listener that records confirm. Finally it shows the dialog, waits for
 * the image to appear, and clicks color now.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonix.lib.TaskRepository;
import com.norsalix.art.Launcher;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The push preview dialog: the pushed picture's preview; "color now" tells its listener. */
@RunWith(RobolectricTestRunner.class)
public class PushPreviewDialogTest {

    @Test
    public void showsThePushedPictureAndColorNowConfirms() throws Exception {
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        // A single 15 s deadline covers both waits, the library load and the image load.
        long end = System.currentTimeMillis() + 15000;
        PaintingTaskBrief task;
        while ((task = TaskRepository.findBrief("t001")) == null) {
            assertTrue("library list did not load", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        PushPreviewDialog dialog = new PushPreviewDialog();
        Bundle args = new Bundle();
        args.putString("extra_task_id", task.getId());
        // The dialog receives whatever preview string the brief returns for these two flags, under
        // extra_task_preview.
        args.putString("extra_task_preview", task.getPreview(false, true));
        dialog.setArguments(args);
        // A one-element array, so the anonymous listener can set the flag that the final assert
        // reads.
        boolean[] confirmed = {false};
        // The listener is assigned before show, so it is already in place when the dialog's view
        // is created and clicked.
        dialog.listener = new PushPreviewDialog.PushPreviewListener() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show(main.getSupportFragmentManager(), "push_preview");
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = dialog.requireView().findViewById(R.id.iv_preview);
        while (preview.getDrawable() == null) {
            assertTrue("preview did not load", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(preview.getDrawable());

        dialog.requireView().findViewById(R.id.tv_color_now).performClick();
        assertTrue(confirmed[0]);
    }
}
