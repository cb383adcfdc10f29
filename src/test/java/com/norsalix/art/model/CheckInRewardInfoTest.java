/*
 * These plain JUnit tests run without Robolectric. They cover the JSON round trip of
 * CheckInRewardInfo through LoganSquare and its checks of whether a reward's timestamp is still in
 * the future.
 */
package com.norsalix.art.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.logansquare.LoganSquare;

import org.junit.Test;

public class CheckInRewardInfoTest {

    /** The check-in state is kept as LoganSquare JSON through the first-commit mapper. */
    @Test
    public void roundTripsThroughItsMapperAndIgnoresUnknownFields() throws Exception {
        long later = System.currentTimeMillis() + 60_000L;
        CheckInRewardInfo info = new CheckInRewardInfo(later, 0L, 123L, 4, true);
        String json = LoganSquare.serialize(info);
        // assertEquals uses equals, so this passes only if equals compares the fields that came
        // back from the JSON.
        assertEquals(info, LoganSquare.parse(json, CheckInRewardInfo.class));

        // The nested unknown object under extra is skipped without an error, and fields missing
        // from the JSON keep 0 or false.
        CheckInRewardInfo read = LoganSquare.parse("{\"reward_day\":2,\"extra\":{\"a\":[1,2]},\"finish_all\":true}",
                CheckInRewardInfo.class);
        assertEquals(2, read.getRewardDay());
        assertTrue(read.getFinishAll());
        assertEquals(0L, read.getLastCheckInTimestamp());
    }

    @Test
    public void rewardsCountOnlyUntilTheirTimestamp() {
        // The first timestamp is a minute ahead and the second is one millisecond past, so only
        // the remove-ads reward still counts.
        CheckInRewardInfo info = new CheckInRewardInfo(System.currentTimeMillis() + 60_000L,
                System.currentTimeMillis() - 1L, 0L, 0, false);
        assertTrue(info.isValidRemoveAds());
        assertFalse(info.isValidSubscription());
    }
}
