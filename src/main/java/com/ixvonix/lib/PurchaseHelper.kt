package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvonix.standin.AppStore

/**
 * The app's products and the user's purchases: the product ids of the subscriptions, unlimited
 * hints and remove-ads, the price look-up for the promotion pages, and the owned products as
 * last read from the store.
 */
object PurchaseHelper {

    private val purchasesLiveData = MutableLiveData<Set<String>>(AppStore.purchasedProducts())

    /** The product ids the user owns; refreshPurchases reads them again. */
    @JvmStatic
    val purchases: LiveData<Set<String>> get() = purchasesLiveData

    @JvmStatic
    fun getSubscriptionSkus(): List<String> = PlanType.values().map { it.productId }.distinct()

    @JvmStatic
    fun getUnlimitedHintsSku(): String = "9.99usd_unlimitedhints"

    @JvmStatic
    fun isUnlimitedHintsSku(sku: String): Boolean = sku.contains("unlimitedhint")

    @JvmStatic
    fun getRemoveAdsSku(): String = "6.99_remove_ads"

    @JvmStatic
    fun isSubscriptionSku(sku: String): Boolean = sku in getSubscriptionSkus()

    @JvmStatic
    fun refreshPurchases() {
        purchasesLiveData.postValue(AppStore.purchasedProducts())
    }

    /** Looks up the prices of these products and hands the listed ones to the callback. */
    @JvmStatic
    fun queryPrices(skus: Collection<String>, callback: PriceCallback) {
        val prices = HashMap<String, PriceInfo>()
        for ((id, product) in AppStore.queryProducts(skus)) {
            prices[id] = PriceInfo(id, product.formattedPrice, product.currencyCode, product.priceMicros)
        }
        callback.onPricesUpdated(prices)
    }
}
