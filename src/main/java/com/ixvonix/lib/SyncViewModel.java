package com.ixvonix.lib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * My Work's account header: who is signed in ({@link #loginState}, the account's e-mail or "") and
 * the cloud sync's state ({@link #syncState}: NONE, SYNCING, SYNCED or FAILED).
 */
public final class SyncViewModel extends AndroidViewModel {
    public final Lazy<MutableLiveData<String>> loginState;
    public final Lazy<MutableLiveData<String>> syncState;

    public SyncViewModel(@NonNull Application application) {
        super(application);
        loginState = LazyKt.lazy(() -> {
            AppState.INSTANCE.getSession().refresh();
            return AppState.INSTANCE.getSession().account;
        });
        syncState = LazyKt.lazy(() -> {
            if (PreferenceStore.syncState.getValue() == null) {
                PreferenceStore.syncState.setValue(PreferenceStore.getSyncState(application));
            }
            return PreferenceStore.syncState;
        });
    }
}
