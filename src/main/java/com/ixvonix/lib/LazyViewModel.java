package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import org.jetbrains.annotations.NotNull;

public final class LazyViewModel extends AndroidViewModel {

    @NotNull
    public final LazyHolder configLazy;

    @NotNull
    public final LazyHolder settingsLazy;

    /**
     * The initializers are only handed to LazyInit.create here; the constructor itself reads
     * neither value.
     */
    public LazyViewModel(@NotNull Application application) {
        super(application);
        ArgChecks.checkParameter(application, "appContext");
        this.configLazy = LazyInit.create(ConfigLazyInitializer.INSTANCE);
        this.settingsLazy = LazyInit.create(SettingsLazyInitializer.INSTANCE);
    }
}
