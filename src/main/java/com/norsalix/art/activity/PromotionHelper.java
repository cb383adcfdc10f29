package com.norsalix.art.activity;

import android.content.Context;
import android.content.Intent;

import com.ixvonix.lib.PlatformFlags;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/** Helpers of the promotion pages: the yearly plan's struck-through price and the store page. */
public final class PromotionHelper {

    /** The yearly plan's price before the offer, in USD. */
    private static final float YEARLY_ORIGINAL_AMOUNT = 179.99f;

    private PromotionHelper() {
    }

    /** The yearly plan's original price in the store's currency. */
    public static String getYearlyOriginalPrice(Context context, String currencyCode) {
        if (currencyCode == null || "USD".equals(currencyCode)) {
            return context.getString(R.string.promotion_store_yearly_original_price_USD);
        }
        return BasePromotionActivity.formatCurrencyPrice(currencyCode, YEARLY_ORIGINAL_AMOUNT);
    }

    /** The hint store of this flavour; immediateResult asks it to answer its opener at once. */
    public static Intent createStoreIntent(Context context, boolean immediateResult) {
        Class<?> store = PlatformFlags.isChristmasStoreEnabled()
                ? ChristmasPromotionStoreActivity.class : HalloweenPromotionStoreActivity.class;
        return new Intent(context, store).putExtra("immediate_result", immediateResult);
    }
}
