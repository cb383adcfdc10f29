/*
 * Ties each promotion plan to the store product id and product type it buys; every entry here is a
 * subscription ("subs").
 */
package com.ixvonix.lib

/** The subscription plans the promotion pages sell, each with its store product. */
enum class PlanType(@JvmField val productId: String, @JvmField val productType: String) {
    YEARLY("89.99usd_year", "subs"),
    MONTHLY("12.99usd_month", "subs"),
    WEEKLY("4.99usd_week", "subs"),
    YEARLY_DISCOUNT("59.99usd_year_discount", "subs"),
    /**
     * Each test entry reuses its non-test entry's product id. A product id alone therefore does
     * not tell which of the pair was chosen.
     */
    YEARLY_DISCOUNT_TEST("59.99usd_year_discount", "subs"),
    MONTHLY_DISCOUNT("9.99usd_month_discount", "subs"),
    MONTHLY_DISCOUNT_TEST("9.99usd_month_discount", "subs"),
    YEARLY_XMAS_DISCOUNT("9.99usd_year_discount", "subs"),
    MONTHLY_XMAS_DISCOUNT("5.99usd_month_discount", "subs"),
    YEARLY_DISCOUNT_3999("39.99usd_year", "subs"),
    YEARLY_XMAS_DISCOUNT_3999("39.99usd_year_xmas", "subs"),
}
