package com.ixvonix.lib

import com.norsalix.art.activity.Merchandise

/** The products the app sells and what each gives. */
object MerchandiseCatalog {

    private val hintPacks = mapOf("1.99usd_12hints" to 12, "5.99usd_50hints" to 50)

    /** The merchandise of a subscription, hint pack, unlimited hints or remove-ads product. */
    @JvmStatic
    fun findByProductId(productId: String): Merchandise? = when {
        hintPacks.containsKey(productId) -> Merchandise(productId, hintPacks.getValue(productId))
        PurchaseHelper.isSubscriptionSku(productId) || PurchaseHelper.isUnlimitedHintsSku(productId)
            || productId == PurchaseHelper.getRemoveAdsSku() -> Merchandise(productId, 0)
        else -> null
    }
}
