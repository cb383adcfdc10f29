package com.ixvonix.lib

/** Runs the check-in's follow-up when the single-reward dialog closes. */
class SingleRewardCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
