/*
 * Hands the view model provider a PaintingViewModel bound to the application and picture id given
 * here.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the painting screen's [PaintingViewModel] for one picture. */
class PaintingViewModelFactory(private val application: Application, private val taskId: String) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whichever view model class is asked for, a PaintingViewModel comes
     * back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaintingViewModel(application, taskId) as T
}
