/*
 * Handles the Retrofit response to the similar-resources request that SimilarListResource.refresh
 * starts. A failed call or a null body puts an ERROR result straight into the owner's LiveData. A
 * body is handed to SimilarSplitTask on an IO thread, and its outcome reaches the shared
 * SimilarResultObserver on the main thread, which publishes SUCCESS or ERROR.
 */
package com.ixvonix.lib;

import android.util.Log;

import com.norsalix.art.model.SimilarResource;
import com.norsalix.art.request.ResultData;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable;
import io.reactivex.rxjava3.internal.operators.single.SingleObserveOn;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshCallback implements Callback<ResultData<SimilarResource>> {
    public final SimilarListResource owner;
    public final SimilarResultObserver observer;

    public RefreshCallback(SimilarListResource similarListResource, SimilarResultObserver similarResultObserver) {
        this.owner = similarListResource;
        this.observer = similarResultObserver;
    }

    @Override
    public final void onFailure(@NotNull Call<ResultData<SimilarResource>> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        Log.e("v44", "refreshSimilarList.onFailure", t);
        // The error wrapper carries no data and uses the throwable's message, which may itself be
        // null.
        this.owner.resultLiveData.setValue(new ResultWrapper<>(ResultStatus.ERROR, null, t.getMessage()));
    }

    @Override
    public final void onResponse(@NotNull Call<ResultData<SimilarResource>> call, @NotNull Response<ResultData<SimilarResource>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ResultData<SimilarResource> requestResult = response.body();
        // Retrofit gives a null body for unsuccessful responses. In that case a debug log is
        // written and the LiveData receives an error state.
        if (requestResult == null) {
            Log.d("v44", "Null request response");
            // Here the response's message becomes the error text.
            this.owner.resultLiveData.setValue(new ResultWrapper<>(ResultStatus.ERROR, null, response.message()));
            return;
        }
        // The data is logged here before the cast and again through toString below, both under the
        // tag v44.
        Log.d("v44", new StringBuilder("requestResult.data=").append(requestResult.data).toString());
        SimilarResource similarResource = (SimilarResource) requestResult.data;
        Log.d("v44", similarResource.toString());
        SimilarListResource target = this.owner;
        SimilarResultObserver resultObserver = this.observer;
        // The split work runs off the main thread; only the observer's callbacks come back to it,
        // which is where LiveData.setValue is called.
        SimilarSplitTask splitTask = new SimilarSplitTask(similarResource, target);
        Single single = new SingleFromCallable<>(splitTask).subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        // Subscribing starts the work. The observer keeps no Disposable, so nothing here can
        // cancel it once it has begun.
        new SingleObserveOn<>(single, mainThread).subscribe(resultObserver);
    }
}
