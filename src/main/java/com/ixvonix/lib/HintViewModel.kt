package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

/** The user's hints, spent on the painting screen and earned as rewards. */
class HintViewModel(application: Application) : LocalWalletViewModel(application, "prefHintCount") {
    @JvmField
    val hintCount = MutableLiveData<Int>()

    /** Whether the user owns unlimited hints (a store purchase): no hint is then spent. */
    @JvmField
    val rewardState = MutableLiveData<Boolean>()

    init {
        reload()
        rewardState.value = BillingViewModel(application).hasUnlimitedHints()
    }

    override fun publish(balance: Int) {
        hintCount.value = balance
    }

    fun addHints(count: Int) = add(count)
}

class HintViewModelFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application)
