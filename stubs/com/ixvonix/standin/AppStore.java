package com.ixvonix.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which can't be had here. It lists the products the
 * app asks for, each at the price its product id carries ("4.99usd_week" costs 4.99 USD), and
 * answers every purchase unpaid. Only a test's own call (setPurchasedForTest) records a purchase.
 */
public final class AppStore {

    /** A listed product. */
    public static final class Product {
        public final String productId;
        public final String productType;
        public final long priceMicros;
        public final String currencyCode;
        public final String formattedPrice;

        Product(String productId, String productType, long priceMicros, String currencyCode) {
            this.productId = productId;
            this.productType = productType;
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
            this.formattedPrice = String.format(Locale.US, "$%.2f", priceMicros / 1_000_000.0);
        }
    }

    /** The answer to a purchase, told on the main thread. */
    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean paid);
    }

    private static final Set<String> purchased = new HashSet<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppStore() {
    }

    /** The products of these ids that the store lists; an id without a leading price is unknown. */
    public static Map<String, Product> queryProducts(Collection<String> productIds) {
        Map<String, Product> products = new LinkedHashMap<>();
        for (String id : productIds) {
            int end = 0;
            while (end < id.length() && (Character.isDigit(id.charAt(end)) || id.charAt(end) == '.')) {
                end++;
            }
            if (end == 0) {
                continue;
            }
            try {
                long micros = Math.round(Double.parseDouble(id.substring(0, end)) * 1_000_000);
                boolean subscription = id.contains("week") || id.contains("month") || id.contains("year");
                products.put(id, new Product(id, subscription ? "subs" : "inapp", micros, "USD"));
            } catch (NumberFormatException ignored) {
                // not a price: the store does not list it
            }
        }
        return products;
    }

    /** Starts a purchase; the store answers it unpaid. */
    public static void launchPurchase(Activity activity, final String productId, final PurchaseListener listener) {
        mainHandler.post(() -> listener.onPurchaseResult(productId, false));
    }

    /** The product ids the user owns. */
    public static synchronized Set<String> purchasedProducts() {
        return Collections.unmodifiableSet(new HashSet<>(purchased));
    }

    /** Tests only: records a purchase of the product, or clears them all with null. */
    public static synchronized void setPurchasedForTest(String productId) {
        if (productId == null) {
            purchased.clear();
        } else {
            purchased.add(productId);
        }
    }
}
