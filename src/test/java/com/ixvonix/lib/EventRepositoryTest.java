/*
 * Starts the local stub server, requests the "puzzle_spring" event's LiveData and polls until a
 * non-loading value arrives. It then checks that the load succeeded, that the event info has six
 * resources, and that its background URL is built from the server's address.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.norsalix.art.Launcher;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.PuzzleEventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventRepositoryTest {

    @Test
    public void puzzleEventLoadsWithItsPicturesForTheEventScreen() throws Exception {
        String server = Launcher.startServer();
        LiveData<ResultWrapper<EventItem>> data = EventRepository.Companion.getEventLiveData("puzzle_spring");
        // Each round sleeps 50 ms and idles the main looper, for at most 200 rounds (about 10 s);
        // the loop simply ends when the limit is reached.
        for (int i = 0; i < 200 && (data.getValue() == null || data.getValue().isLoading()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // If polling ran out, the value may still be null or loading, and the test fails here.
        assertEquals(ResultStatus.SUCCESS, data.getValue().status);
        PuzzleEventInfo puzzle = PuzzleEventInfo.Companion.getEvent("puzzle_spring");
        assertEquals(6, puzzle.getResList().size());
        assertEquals(server + "images/t004.png", puzzle.getPuzzleBg());
    }
}
