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

    /** Spends [UNLOCK_PRICE] pumpkins on a daily picture and records it as unlocked; false, with nothing spent, when short. */
    fun unlockWithPumpkins(context: Context, taskId: String): Boolean {
        if (!consume(UNLOCK_PRICE)) return false
        addToSet(context, "prefHalloweenDailyUnlockTaskIdSet", taskId)
        return true
    }

    /** Records a daily badge as lit (read back by the badge grid). */
    fun markBadgeLit(context: Context, badgeKey: String) = addToSet(context, "prefHalloweenDailyLightBadgeIdSet", badgeKey)

    private fun addToSet(context: Context, key: String, value: String) {
        val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        preferences.edit().putStringSet(key, HashSet(preferences.getStringSet(key, emptySet()) ?: emptySet()).apply { add(value) }).apply()
    }

    companion object {
        const val UNLOCK_PRICE = 300
    }
}
