package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.ixvonix.standin.AppStore

/**
 * The user's purchase state for a screen: premium (a subscription is owned), any purchase, unlimited
 * hints, product prices, and purchases started from the screen with their outcome.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    /** True while the user owns a subscription. */
    @JvmField
    val purchaseState: LiveData<Boolean> = Transformations.map(PurchaseHelper.purchases) { owned ->
        owned.any { PurchaseHelper.isSubscriptionSku(it) }
    }

    /** True while the user owns unlimited hints. */
    @JvmField
    val unlimitedHint: LiveData<Boolean> = Transformations.map(PurchaseHelper.purchases) { owned ->
        owned.any { PurchaseHelper.isUnlimitedHintsSku(it) }
    }

    /** True while the user owns remove-ads. */
    @JvmField
    val isRemoveAdLiveData: LiveData<Boolean> = Transformations.map(PurchaseHelper.purchases) { owned ->
        PurchaseHelper.getRemoveAdsSku() in owned
    }

    @JvmField
    val skuPriceMap = MutableLiveData<HashMap<String, PriceInfo>>()

    /** The outcome of the last purchase started here. */
    @JvmField
    val purchaseResult = MutableLiveData<PurchaseDetails>()

    fun isPremium(): Boolean = isPremium(getApplication<Application>())

    fun hasPurchase(): Boolean = AppStore.purchasedProducts().isNotEmpty()

    fun hasUnlimitedHints(): Boolean = AppStore.purchasedProducts().any { PurchaseHelper.isUnlimitedHintsSku(it) }

    fun queryPrices(skus: Collection<String>) {
        PurchaseHelper.queryPrices(skus, object : PriceCallback {
            override fun onPricesUpdated(priceInfos: HashMap<String, PriceInfo>) {
                skuPriceMap.value = priceInfos
            }
        })
    }

    fun launchPurchase(activity: Activity, sku: String, skuType: String) {
        AppStore.launchPurchase(activity, sku) { productId, paid ->
            purchaseResult.value = PurchaseDetails(productId, skuType, paid)
            PurchaseHelper.refreshPurchases()
        }
    }

    companion object {
        @JvmStatic
        fun isPremium(context: Context): Boolean =
            AppStore.purchasedProducts().any { PurchaseHelper.isSubscriptionSku(it) }
    }
}
