/*
 * An Android view model holding two Kotlin lazies, one over ranking data and one over settings. In
 * LazyKt.lazy's default synchronized mode, each singleton initializer runs at most once, on the
 * first getValue of its lazy, and the result is kept.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class LazyViewModel extends AndroidViewModel {

    @NotNull
    public final kotlin.Lazy configLazy;

    @NotNull
    public final kotlin.Lazy settingsLazy;

    /**
     * The initializers are only handed to LazyKt.lazy here; the constructor itself reads
     * neither value.
     */
    public LazyViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "appContext");
        this.configLazy = LazyKt.lazy(ConfigLazyInitializer.INSTANCE);
        this.settingsLazy = LazyKt.lazy(SettingsLazyInitializer.INSTANCE);
    }
}
