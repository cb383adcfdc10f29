/*
 * Looks up the hearts pack's entry in the store's price map and writes its price into the
 * fragment's price label. A null map, a missing entry or a label not yet bound leaves the label as
 * it was.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.PrincessEventFragment;
import com.norsalix.art.model.PrincessEventInfo;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/** The princess event shows the store's price of its hearts pack on the purchase button. */
public final class BillingProductListener extends Lambda<Unit> implements Function1<HashMap<String, PriceInfo>, Unit> {
    private final PrincessEventFragment fragment;

    public BillingProductListener(PrincessEventFragment fragment) {
        // The 1 passed to Lambda is the function's arity: it takes one argument.
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(HashMap<String, PriceInfo> prices) {
        PriceInfo price = prices != null ? prices.get(PrincessEventInfo.HEARTS_SKU) : null;
        if (price != null && fragment.tvPrice != null) {
            fragment.tvPrice.setText(price.getPrice());
        }
        return Unit.INSTANCE;
    }
}
