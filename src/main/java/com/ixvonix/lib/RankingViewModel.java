/*
 * Holds ranking results in LiveData and starts loading at construction. It first posts a loading
 * state, then enqueues an asynchronous ranking request whose callback receives this model and a
 * result handler built for it.
 */
package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.RankingList;
import com.norsalix.art.request.RequestManager;

import org.jetbrains.annotations.NotNull;

public final class RankingViewModel {

    @NotNull
    public final MutableLiveData<ResultWrapper<RankingList>> rankingData;

    public static final int INITIAL_PAGE = 0;

    public RankingViewModel() {
        new RankingList(null, 1, null);
        this.rankingData = new MutableLiveData<>();

        ResultWrapper<RankingList> currentValue = this.rankingData.getValue();
        // The guard skips a new request while one is loading; in the constructor the LiveData has
        // no value yet, so a request is always sent.
        if (currentValue == null || !currentValue.isLoading()) {
            RankingResultHandler loadingWrapper = new RankingResultHandler(this);
            this.rankingData.setValue(ResultWrapper.Companion.loading(null));

            RankingCallback callbackWrapper = new RankingCallback(this, loadingWrapper);
            RequestManager.INSTANCE.getApiService().getRankingList("MZ4vUi2DWz").enqueue(callbackWrapper);
        }
    }
}
