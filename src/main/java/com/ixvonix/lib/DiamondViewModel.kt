/*
 * Keeps the diamond balance under the preference key "prefDiamondCount" through
 * LocalWalletViewModel, and copies each balance the base class publishes into diamondCount for
 * observers.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

/** The user's diamonds, spent to unlock pictures and earned as rewards. */
class DiamondViewModel(application: Application) : LocalWalletViewModel(application, "prefDiamondCount") {
    @JvmField
    val diamondCount = MutableLiveData<Int>()

    init {
        reload()
    }

    /**
     * Uses setValue, so the base class must call this on the main thread.
     */
    override fun publish(balance: Int) {
        diamondCount.value = balance
    }

    fun addDiamonds(count: Int) = add(count)
}

class DiamondViewModelFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application)
