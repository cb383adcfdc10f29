/*
 * Zero-argument function that returns the wrapped activity's ViewModelStore on each call.
 * ViewModelLazy calls it on first access, which puts off the store lookup until the activity can
 * supply one; the not-null check throws if it returns null.
 */
package com.norsalix.art.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import com.ixvonix.lib.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {

    public final ComponentActivity activity;

    public ViewModelStoreProvider(final ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final ViewModelStore viewModelStore = this.activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue((Object) viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
