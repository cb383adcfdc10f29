package com.ixvonix.lib

/** Runs the check-in's follow-up when the double-reward dialog closes. */
class DoubleRewardCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
