package com.ixvonix.lib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

/** Makes the SharedViewModel (and any view model built from the Application). */
public class SharedViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public SharedViewModelFactory(@NonNull Application application) {
        super(application);
    }
}
