package com.norsalix.art.activity.fragment;

/** Constants of the promotion pages. */
public final class PromotionConstants {
    public static final int DEFAULT_VALUE = 0;

    private PromotionConstants() {
    }
}
