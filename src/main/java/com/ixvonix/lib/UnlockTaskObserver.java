/*
 * RxJava completable observer for unlocking a painting task in a module detail activity. On
 * completion it stores the task as the activity's pending unlock and sends a type_unlock_task
 * change notice through PreferenceStore. It then logs a purchase event carrying the task id and
 * the theme id from the launching intent. onSubscribe only checks the disposable for null, and
 * onError does nothing, so a failed unlock sets no pending task and logs nothing.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.model.PaintingTaskBrief;

import org.jetbrains.annotations.NotNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class UnlockTaskObserver implements CompletableObserver {

    public final ModuleDetailActivity activity;
    public final PaintingTaskBrief brief;

    public UnlockTaskObserver(ModuleDetailActivity activity, PaintingTaskBrief brief) {
        this.activity = activity;
        this.brief = brief;
    }

    @Override
    public final void onComplete() {
        ModuleDetailActivity moduleActivity = this.activity;
        moduleActivity.pendingUnlockTask = this.brief;

        PreferenceStore.notifyChanged(moduleActivity, "type_unlock_task");

        // getStringExtra returns null when the intent lacks this extra, and the null is put into
        // the bundle as it is.
        String themeId = this.activity.getIntent().getStringExtra("extra_module_theme_id");

        Bundle bundle = new Bundle();
        bundle.putString("cardName", this.brief.getId());
        bundle.putString("themeName", themeId);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;

        Analytics.logEvent(bundle, "Explorer_ImagePurchase_onCreate");
    }

    @Override
    public final void onSubscribe(@NotNull Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "d");
    }

    @Override
    public final void onError(@NotNull Throwable throwable) {
    }
}
