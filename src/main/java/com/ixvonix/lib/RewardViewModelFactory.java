/*
 * Adds nothing to AndroidViewModelFactory; its constructor only hands the application to the base
 * class.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

/** Creates RewardViewModel(application). */
public final class RewardViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public RewardViewModelFactory(Application application) {
        super(application);
    }
}
