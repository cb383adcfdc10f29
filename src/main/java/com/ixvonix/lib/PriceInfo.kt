package com.ixvonix.lib

/** A product's price as the store lists it: formatted text, currency and amount in micros. */
data class PriceInfo(val sku: String, val price: String, val currencyCode: String, val priceValue: Long?)
