/*
 * Shows developer dialogs that list fixed ad unit names, each with whether AdManager reports it
 * loaded; the three public entries differ only in the dialog title.
 */
package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider

/** The developer screen's ad tools: the ad units with their load state. */
class DeveloperViewModel(application: Application) : AndroidViewModel(application) {
    private val units = listOf("rewarded_video", "rewarded_props", "rewarded_detail", "interstitial_enter", "interstitial_detail")

    private fun show(activity: Activity, title: String) {
        // The state is read once, when the dialog is built, one line per unit such as
        // "interstitial_enter: not loaded". It does not update while the dialog is open.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(units.joinToString("\n") { "$it: " + if (AdManager.instance.isLoaded(it)) "loaded" else "not loaded" })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showAdId(activity: Activity) = show(activity, "Ad units")

    fun showApplovinMediationDebugger(activity: Activity) = show(activity, "Mediation")

    fun showAdmobAdInspector(activity: Activity) = show(activity, "Ad inspector")
}

/**
 * The stock AndroidViewModelFactory, which builds the view model through its Application
 * constructor.
 */
class DeveloperViewModelFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application)
