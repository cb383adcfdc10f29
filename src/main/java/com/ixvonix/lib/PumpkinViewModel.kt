package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData

/** The user's pumpkins, the Halloween event currency: earned on the daily badge tab, spent to unlock its pictures. */
class PumpkinViewModel(application: Application) : LocalWalletViewModel(application, "prefPumpkinCount") {
    @JvmField
    val pumpkinCount = MutableLiveData<Long>()

    init {
        reload()
    }

    override fun publish(balance: Int) {
        pumpkinCount.value = balance.toLong()
    }

    fun addPumpkins(context: Context, count: Long) = add(count.toInt())

    fun refreshPumpkinCount(context: Context) = reload()
}
