package com.ixvonix.lib

/** One place an ad can come from: an ad unit of one network. */
data class AdLocation(val adUnit: String, val network: String)
