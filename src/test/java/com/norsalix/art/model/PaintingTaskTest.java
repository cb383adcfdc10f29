/*
 * These tests read one painting file into a PaintingTask, locate regions by point, fill them, and
 * write the fill progress out as a string. A fresh read then restores that progress and the
 * picture is filled to completion.
 */
package com.norsalix.art.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvonix.lib.PaintSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The painting data file read into a picture, and its progress written and read back. */
@RunWith(RobolectricTestRunner.class)
public class PaintingTaskTest {

    private static PaintingTask read() throws Exception {
        // The path is relative to the directory the tests run from.
        return PaintingTask.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/paint/t001.json")),
                StandardCharsets.UTF_8));
    }

    @Test
    public void regionsAreFoundByTheirOutlinesAndProgressComesBackInFillOrder() throws Exception {
        PaintingTask task = read();
        assertEquals(6, task.getSectionCount());
        assertEquals(3, task.getGroupList().size());
        assertEquals(3, task.getGroupSectionCount(2));
        // A point inside the triangle of region 5, one beside it in region 4, one outside the picture.
        assertEquals(5, task.findSection(60f, 80f).getId());
        assertEquals(4, task.findSection(44f, 110f).getId());
        // A point outside every outline finds no region and returns null, rather than the nearest
        // one.
        assertNull(task.findSection(130f, 10f));

        PaintSection third = task.findSection(100f, 10f);
        PaintSection first = task.findSection(10f, 10f);
        assertTrue(task.executeSection(third));
        assertTrue(task.executeSection(first));
        // executeSection returns true only for a region that has not been filled yet.
        assertFalse("a filled region fills once", task.executeSection(first));
        assertEquals(ExecuteStatus.Processing, task.getExecuteStatus());
        // Regions 3 and 1 both belong to group 1, so that group counts 2 filled.
        assertEquals(2, task.getGroupExecutedCount(1));
        // The progress string lists ids in fill order, 3 then 1, not sorted by id.
        assertEquals("3,1", task.getExecutedRegions());

        PaintingTask reopened = read();
        // The unknown id 99 is dropped, so 2 regions are restored, and the list keeps the saved
        // order, with 3 first.
        reopened.restoreExecutedRegions("3,1,99");
        assertEquals(2, reopened.getExecutedSectionCount());
        assertEquals(3, reopened.getExecutedSectionList().get(0).getId());
        for (PaintSection section : reopened.getSections()) {
            // Already-filled regions return false here and change nothing, so the loop fills only
            // the other four.
            reopened.executeSection(section);
        }
        assertEquals(ExecuteStatus.Done, reopened.getExecuteStatus());
        // With every region filled, there is nothing left to pick, so the call returns null.
        assertNull(reopened.randomlySelectUnexecutedSection());
    }
}
