/*
 * Takes the outcome of the similar-list split work and writes it to the owner's LiveData. A
 * SimilarResource becomes a SUCCESS wrapper; an error is logged under the tag v44 and becomes an
 * ERROR wrapper with the exception's message.
 */
package com.ixvonix.lib;

import android.util.Log;
import com.norsalix.art.model.SimilarResource;

import org.jetbrains.annotations.NotNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class SimilarResultObserver implements SingleObserver {
    public final SimilarListResource owner;

    public SimilarResultObserver(SimilarListResource similarListResource) {
        this.owner = similarListResource;
    }

    @Override
    public final void onSuccess(Object result) {
        // A null result fails the check below with an exception, rather than publishing empty
        // data.
        SimilarResource list = (SimilarResource) result;
        Intrinsics.checkNotNullParameter(list, "list");
        this.owner.resultLiveData.setValue(new ResultWrapper<>(ResultStatus.SUCCESS, list, null));
    }

    @Override
    public final void onError(@NotNull Throwable e) {
        Log.e("v44", "filterSimilar onError", e);
        this.owner.resultLiveData.setValue(new ResultWrapper<>(ResultStatus.ERROR, null, e.getMessage()));
    }

    @Override
    public final void onSubscribe(@NotNull Disposable d) {
        // The Disposable is checked but not kept.
        Intrinsics.checkNotNullParameter(d, "d");
    }
}
