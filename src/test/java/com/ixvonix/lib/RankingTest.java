package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import com.norsalix.art.Launcher;
import com.norsalix.art.model.RankingList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void rankingListLoadsMostLikedFirst() throws Exception {
        Launcher.startServer();
        RankingViewModel ranking = new RankingViewModel();
        ResultWrapper<RankingList> result = ranking.rankingData.getValue();
        for (int i = 0; i < 200 && result.isLoading(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            result = ranking.rankingData.getValue();
        }
        assertEquals(ResultStatus.SUCCESS, result.status);
        assertEquals("t004", result.data.getList().get(0).getId());
        assertEquals(6, result.data.getList().size());
    }
}
