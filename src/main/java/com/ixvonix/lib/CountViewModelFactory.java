/*
 * Builds a CountViewModel with the stored application, whatever class the provider asks for;
 * because of the unchecked cast, it fits only that view model.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class CountViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public CountViewModelFactory(Application application) {
        this.application = application;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new CountViewModel(application);
    }
}
