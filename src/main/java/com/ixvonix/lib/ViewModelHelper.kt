package com.ixvonix.lib

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** View models of an owner, made by the default factory. */
object ViewModelHelper {
    @JvmStatic
    fun <T : ViewModel> get(type: Class<T>, owner: ViewModelStoreOwner): T = ViewModelProvider(owner).get(type)
}
