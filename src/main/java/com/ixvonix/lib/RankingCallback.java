/*
 * Turns the ranking request's Retrofit outcome into a ResultWrapper and hands it to the handler,
 * which posts it to the view model's rankingData. Both error paths publish null data.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.RankingList;
import com.norsalix.art.request.ResultData;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The ranking request's callback: success with the list, or an error with the reason. */
public final class RankingCallback implements Callback<ResultData<RankingList>> {
    public final RankingViewModel owner;
    public final RankingResultHandler handler;

    public RankingCallback(RankingViewModel owner, RankingResultHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(@NotNull Call<ResultData<RankingList>> call, @NotNull Response<ResultData<RankingList>> response) {
        ResultData<RankingList> body = response.body();
        // Retrofit gives a null body for a non-2xx reply, so an HTTP error, an empty body and a
        // body with null data all end here; a 404, for instance, publishes "ranking: HTTP 404".
        if (body == null || body.data == null) {
            handler.publish(ResultWrapper.Companion.error("ranking: HTTP " + response.code(), null));
        } else {
            handler.publish(ResultWrapper.Companion.success(body.data));
        }
    }

    @Override
    public void onFailure(@NotNull Call<ResultData<RankingList>> call, @NotNull Throwable t) {
        // Network and parsing failures carry only the throwable's message, which can be null.
        handler.publish(ResultWrapper.Companion.error(t.getMessage(), null));
    }
}
