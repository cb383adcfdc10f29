package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.util.Log;

import com.ixvonix.lib.PreferenceStore;
import com.norsalix.art.model.PaintingTaskBrief;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Gets the ranking picture purchase's result on the main thread: the unlocked pictures are part of the synced
 * data, so the cloud sync is told they changed, and the picture opens for painting; a failed save is logged.
 */
public final class ImagePurchaseObserver implements SingleObserver<Object> {
    public final RankingFragment fragment;
    public final PaintingTaskBrief brief;

    public ImagePurchaseObserver(RankingFragment fragment, PaintingTaskBrief brief) {
        this.fragment = fragment;
        this.brief = brief;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Object result) {
        Context context = fragment.getContext();
        if (context == null) return;
        PreferenceStore.notifyChanged(context, "type_unlock_task");
        fragment.openTask(brief);
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ImagePurchaseObserver", "unlock not saved", e);
    }
}
