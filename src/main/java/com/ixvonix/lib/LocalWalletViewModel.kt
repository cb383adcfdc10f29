package com.ixvonix.lib

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel

/**
 * The balance of one in-game currency, kept on the device in the app's preferences under [key]
 * (the file PreferenceUtils uses). Spending more than the balance is refused and leaves it as it is.
 */
abstract class LocalWalletViewModel(application: Application, private val key: String) : AndroidViewModel(application) {
    private val preferences: SharedPreferences =
        application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)

    val balance: Int
        get() = preferences.getInt(key, 0)

    /** Hands a new balance to the subclass's LiveData. */
    protected abstract fun publish(balance: Int)

    fun canAfford(amount: Int): Boolean = amount >= 0 && balance >= amount

    /** Takes [amount] off the balance; false, with nothing taken, when the balance is short. */
    fun consume(amount: Int): Boolean {
        if (!canAfford(amount)) return false
        store(balance - amount)
        return true
    }

    protected fun add(amount: Int) {
        store(balance + amount)
    }

    /** Reads the balance again, for changes made through another view model. */
    fun reload() {
        publish(balance)
    }

    private fun store(value: Int) {
        preferences.edit().putInt(key, value).apply()
        publish(value)
    }
}
