package com.ixvonix.lib

import com.norsalix.art.activity.Merchandise

/** A purchase a page asks for: the product, its store type and what it gives. */
data class PurchaseRequest(val productId: String, val productType: String, val merchandise: Merchandise?)
