/*
 * Builds a MyWorkViewModel from the application and mode it was given. create ignores the
 * requested class and returns a new MyWorkViewModel through an unchecked cast.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class MyWorkViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final int mode;

    public MyWorkViewModelFactory(Application application, int mode) {
        this.application = application;
        this.mode = mode;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new MyWorkViewModel(application, mode);
    }
}
