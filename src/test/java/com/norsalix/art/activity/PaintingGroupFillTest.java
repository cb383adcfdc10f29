/*
 * Checks group fill on the painting screen using its own GameServerStub. The stub is started once
 * for the class on a free port and exposed through a system property that RequestManager reads as
 * its base URL. The test turns on the prefPaintGroup preference, opens picture t002, lays out the
 * colour strip and long-presses the active colour's entry. It then polls until every region of
 * that colour is filled and checks the executed count and the progress bar.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.GroupIdItem;
import com.ixvonix.lib.PaintSection;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.request.RequestManager;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.GameServerStub;

/**
 * Group painting: a long press on a colour of the strip orders its regions on the io scheduler and
 * fills them on the main thread (Rx observeOn the main Looper).
 */
@RunWith(RobolectricTestRunner.class)
public class PaintingGroupFillTest {
    private static GameServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the stub take any free port, and url() then reports where it listens. The
        // property is set before any activity is built, so requests go there.
        server = GameServerStub.start(new File("stubs/server/data"), 0);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property afterwards keeps later test classes from picking up the stopped
        // server's URL.
        System.clearProperty(RequestManager.BASE_URL_PROPERTY);
    }

    /**
     * Real sleeps let the io scheduler run, and idling the main Looper for 100 ms of fake time
     * delivers the results observed on it. The wait fails after 15 real seconds.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void longPressOnAColourFillsAllItsRegions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The preference file uses the default shared-preferences name, the package name plus
        // _preferences. commit writes it synchronously, before the activity is built.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("prefPaintGroup", true).commit();
        Intent intent = PaintingTaskActivity.createIntentFrom(context, new PaintingTaskBrief("t002"), "test");
        PaintingTaskActivity activity = Robolectric.buildActivity(PaintingTaskActivity.class, intent).setup().get();
        waitUntil(() -> activity.getPaintingTask() != null && !activity.isLoadingVisible());
        // Closes the painting guide shown over the canvas.
        activity.findViewById(R.id.paint_guide_ok).performClick();
        PaintingTask task = activity.getPaintingTask();
        int group = task.getActivatedGroup();
        List<PaintSection> sections = task.getSectionGroupById(group).getSections();
        // None of the colour's regions may be filled beforehand, so the final check proves the
        // long press filled them.
        for (PaintSection section : sections) {
            assertFalse(section.isExecuted());
        }

        List<GroupIdItem> items = activity.groupIdAdapter.getItems();
        int position = 0;
        // Finds the strip position of the active colour. If the strip lacks it, the loop runs past
        // the end and get throws.
        while (items.get(position).getGroupId() != group) {
            position++;
        }
        RecyclerView strip = activity.rvGroupIdList;
        // The strip is measured and laid out at 2000 by 400 so the view holder for that entry
        // exists.
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 2000, 400);
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        assertNotNull("the colour's entry is on the strip", holder);
        // performLongClick returns true only when a long-click listener consumed the press.
        assertTrue(holder.itemView.performLongClick());

        // The fill completes asynchronously, so the test polls instead of checking right after the
        // long press.
        waitUntil(() -> sections.stream().allMatch(PaintSection::isExecuted));
        assertEquals(sections.size(), task.getExecutedSectionCount());
        // Only this colour was filled, so the executed count and the progress both equal the
        // number of its sections.
        assertEquals(sections.size(), activity.progressBar.getProgress());
    }
}
