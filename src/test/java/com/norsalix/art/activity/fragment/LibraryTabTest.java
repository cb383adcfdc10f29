/*
 * Launches the main screen, polls until the library grid lists all six pictures and has laid out
 * its first tile, then checks the first id. It then taps that tile and checks that the painting
 * activity starts with the id as extra_id.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.PaintingTaskListAdapter;
import com.norsalix.art.Launcher;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The main screen's library tab: the stand-in server's library list in a grid; a tap opens the picture. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabTest {

    @Test
    public void libraryShowsServerPicturesAndTapOpensPainting() throws Exception {
        Activity activity = Launcher.launch().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertNotNull(grid);
        // Loading finishes off the main thread. Each pass therefore sleeps 20 ms of real time and
        // then advances the main looper by 100 ms, so posted results get delivered. The assert
        // ends the loop with a failure after 15 s of wall time instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        // The item count alone is not enough. The view holder for position 0 exists only after the
        // grid has laid out, and the click below needs it.
        while (grid.getAdapter().getItemCount() < 6 || grid.findViewHolderForAdapterPosition(0) == null) {
            assertTrue("library list did not load", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        PaintingTaskListAdapter adapter = (PaintingTaskListAdapter) grid.getAdapter();
        // stubs/server/data/lists.json: the library list holds six pictures, t001 first
        assertEquals(6, adapter.getItemCount());
        assertEquals("t001", adapter.getTaskAt(0).getId());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PaintingTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t001", started.getStringExtra("extra_id"));
    }
}
