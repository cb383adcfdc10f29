/*
 * A PaintingTaskListAdapter fixed to a non-tablet layout with discounts switched on. The
 * constructor passes a constant set of flags plus the two given layout values, and both overrides
 * return constants.
 */
package com.ixvonix.lib;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class CompactPromoBannerView extends PaintingTaskListAdapter {

    public final boolean compact;

    public CompactPromoBannerView(@NotNull Context context, int businessLayoutRes, int discountLayoutRes) {
        super(
                context,
                false,
                true,
                true,
                false,
                true,
                0,
                false,
                businessLayoutRes,
                null,
                false,
                false,
                discountLayoutRes == 2,
                null,
                true
        );
        compact = true;
    }

    @Override
    public final boolean isDiscountEnabled() {
        return compact;
    }

    @Override
    public final boolean isTabletLayout() {
        return false;
    }
}
