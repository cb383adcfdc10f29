package com.ixvonix.lib;

import com.norsalix.art.model.RankingList;

/** Hands a ranking load's outcome to its view model's rankingData, from any thread. */
public final class RankingResultHandler {
    public final RankingViewModel owner;

    public RankingResultHandler(RankingViewModel owner) {
        this.owner = owner;
    }

    public void publish(ResultWrapper<RankingList> result) {
        owner.rankingData.postValue(result);
    }
}
