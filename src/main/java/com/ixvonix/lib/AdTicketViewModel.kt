package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

/**
 * The user's ad tickets: each unlocks a picture in place of watching an unlock ad. [ticketState] tells
 * whether the user holds one; [visibleState] is true while the floating ticket card is to stay hidden.
 */
class AdTicketViewModel(application: Application) : LocalWalletViewModel(application, "prefAdTicketCount") {
    @JvmField
    val ticketCount = MutableLiveData<Int>()

    @JvmField
    val ticketState = MutableLiveData<Boolean>()

    @JvmField
    val visibleState = MutableLiveData(false)

    init {
        reload()
    }

    override fun publish(balance: Int) {
        ticketCount.value = balance
        ticketState.value = balance > 0
    }

    fun hasTicket(): Boolean = balance > 0

    fun addTickets(count: Int) = add(count)
}

class AdTicketViewModelFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application)
