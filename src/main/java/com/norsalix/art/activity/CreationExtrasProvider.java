/*
 * Zero-argument function that returns the wrapped activity's default ViewModel CreationExtras each
 * time it is invoked, reading them at call time rather than at construction. The not-null check
 * throws if the activity returns null.
 */
package com.norsalix.art.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.ixvonix.lib.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {

    public final ComponentActivity activity;

    public CreationExtrasProvider(final ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final CreationExtras defaultViewModelCreationExtras = this.activity.getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue((Object) defaultViewModelCreationExtras, "this.defaultViewModelCreationExtras");
        return defaultViewModelCreationExtras;
    }
}
