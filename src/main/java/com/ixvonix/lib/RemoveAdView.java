/*
 * Builds the offer card in code as one horizontal row: title, original price, then price. Callers
 * set both prices as text, and the observer from createPurchaseObserver shows or hides the card.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.Set;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

/** The remove-ads offer card: its title, price and struck-through original price; hidden once owned. */
public final class RemoveAdView extends LinearLayout {
    private final TextView priceView;
    private final TextView originalPriceView;

    public RemoveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(R.string.promotion_store_remove_ads_title);
        // Zero width with weight 1 gives the title all the width the two price views leave.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        originalPriceView = new TextView(context);
        originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        addView(originalPriceView);
        priceView = new TextView(context);
        addView(priceView);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setOriginalPrice(String price) {
        originalPriceView.setText(price);
    }

    /** Hides the card while the user is subscribed or owns remove-ads. */
    public Observer<Boolean> createPurchaseObserver(BillingViewModel billingViewModel) {
        return premium -> {
            Set<String> owned = PurchaseHelper.getPurchases().getValue();
            // A null purchase set counts as owning nothing. The set is read only when this
            // observer is called, and either premium or an owned remove-ads item alone hides the
            // card.
            boolean adsRemoved = owned != null && owned.contains(PurchaseHelper.getRemoveAdsSku());
            setVisibility(Boolean.TRUE.equals(premium) || adsRemoved ? View.GONE : View.VISIBLE);
        };
    }
}
