/*
 * These Robolectric tests cover two event models. ConstellationInfo turns finished constellations
 * into stars that pay for a redeem, and PuzzleEventInfo records finished pictures per event id so
 * that a fresh instance with the same id sees them.
 */
package com.norsalix.art.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventProgressTest {

    /** Stars come from finished constellations; a redeem they cannot pay for is refused. */
    @Test
    public void constellationRedeemNeedsItsStars() {
        ConstellationInfo info = ConstellationInfo.Companion.getConstellationInfo();
        info.finish(Constellation.ARIES);
        // Finishing ARIES a second time adds nothing, so the total stays at one finish's worth of
        // stars.
        info.finish(Constellation.ARIES);
        assertEquals(ConstellationInfo.STARS_PER_FINISH, info.getStars());
        // A redeem that cannot be paid for returns false and leaves LEO unmarked.
        assertFalse(info.redeem(Constellation.LEO));
        assertFalse(info.isRedeemed(Constellation.LEO));
        info.finish(Constellation.TAURUS);
        info.finish(Constellation.GEMINI);
        info.finish(Constellation.CANCER);
        // Four distinct finishes pay for LEO and leave 0 stars, so LEO costs exactly four times
        // STARS_PER_FINISH.
        assertTrue(info.redeem(Constellation.LEO));
        assertEquals(0, info.getStars());
        assertFalse(info.isAllRedeemed());
    }

    /** A puzzle event is done once every picture but the poster is finished, and that is kept. */
    @Test
    public void puzzleProgressIsKeptPerEvent() {
        PuzzleEventInfo event = new PuzzleEventInfo();
        event.setId("pz1");
        event.setPosterId("poster");
        // The poster id is in the task list but does not have to be finished for the event to
        // count as done.
        event.updateTaskIdList(new ArrayList<>(Arrays.asList("a", "b", "poster")));
        event.recordTaskDone("a");
        assertFalse(event.isFinishedAllTasks());
        event.recordTaskDone("b");

        PuzzleEventInfo again = new PuzzleEventInfo();
        again.setId("pz1");
        again.setPosterId("poster");
        // A new instance with the same id and no task list still reads the event as finished from
        // saved progress.
        assertTrue(again.isFinishedAllTasks());
        // Finishing the tasks does not by itself set the first-picture unlock.
        assertFalse(again.getPuzzleEventSaveInfo().getUnlockFirstPic());
    }
}
