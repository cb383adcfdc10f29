/*
 * These tests check how a share achievement counts pictures, reaches levels and pays out each
 * level's reward. Robolectric supplies the Context, and a second instance shows that the state is
 * saved and read back.
 */
package com.norsalix.art.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvonix.lib.AchievementHelper;
import com.ixvonix.lib.ShareAchievement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    /** Shares count once per picture; each reached level's reward is collected once. */
    @Test
    public void reachedLevelRewardIsCollectedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Achievement share = new ShareAchievement();
        assertTrue(share.record("t1"));
        // record returns true only the first time it sees a picture id, so the repeated t1 does
        // not add to the count.
        assertFalse(share.record("t1"));
        share.record("t2");
        share.record("t3");
        // Targets 1, 3, 5...: three shares reach level 2, with rewards 1 and 2.
        assertEquals(2, share.getAchieveLevel());
        assertTrue(share.isCurrentLevelAchieved());
        // Collecting one level returns 1. Collecting everything after that returns 2, and a
        // further single collect returns 0 because no reached level is left uncollected.
        assertEquals(1, share.notifyCollectLevel(context));
        assertEquals(2, share.notifyCollectAllLevel(context));
        assertEquals(0, share.notifyCollectLevel(context));
        // The count, 3, is shown against the next target, 5.
        assertEquals("3/5", share.getCurrentProgressString());

        // A fresh instance reads the same state back from the database.
        Achievement again = new ShareAchievement();
        assertEquals(2, again.getCollectedLevel());
        assertEquals(3, again.getCompletedCount());
        // Both reached levels are already collected, so the current level no longer reads as
        // achieved.
        assertFalse(again.isCurrentLevelAchieved());
        assertEquals("Share 5 pictures to get the badge", again.getSubtitle(context, 3));
        // Level lookup number 2 in AchievementHelper gives back the same achievement id as
        // ShareAchievement.
        assertEquals(share.getAchievementId(), AchievementHelper.getAchievement(2).getAchievementId());
    }
}
