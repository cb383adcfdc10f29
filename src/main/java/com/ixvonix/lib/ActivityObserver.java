package com.ixvonix.lib;

import android.app.Activity;
import android.util.Log;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Hears the end of a picture's unlock (saved on a background thread): the unlocked pictures are
 * part of the synced data, so the cloud sync is told they changed.
 */
public final class ActivityObserver implements CompletableObserver {
    private final Activity activity;

    public ActivityObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        PreferenceStore.notifyChanged(activity, "type_unlock_task");
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ActivityObserver", "unlock not saved", e);
    }
}
