package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import org.jetbrains.annotations.NotNull;

public final class LazyViewModel extends AndroidViewModel {

    @NotNull
    public final kotlin.Lazy configLazy;

    @NotNull
    public final kotlin.Lazy settingsLazy;

    /**
     * The initializers are only handed to LazyInit.lazy here; the constructor itself reads
     * neither value.
     */
    public LazyViewModel(@NotNull Application application) {
        super(application);
        ArgChecks.checkNotNullParameter(application, "appContext");
        this.configLazy = LazyInit.lazy(ConfigLazyInitializer.INSTANCE);
        this.settingsLazy = LazyInit.lazy(SettingsLazyInitializer.INSTANCE);
    }
}
