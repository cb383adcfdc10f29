package com.ixvonix.lib

/** Told the prices of the products a page asked for, by product id. */
interface PriceCallback {
    fun onPricesUpdated(priceInfos: HashMap<String, PriceInfo>)
}
