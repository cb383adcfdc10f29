package com.ixvonix.lib

/** The outcome of one purchase attempt. */
data class PurchaseDetails(val sku: String?, val skuType: String?, val paid: Boolean)
