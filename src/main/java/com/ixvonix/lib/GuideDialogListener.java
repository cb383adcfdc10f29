package com.ixvonix.lib;

/** What a guide dialog reports back: its positive and negative buttons and its dismissal. */
public interface GuideDialogListener {

    void onPositiveClick();

    default void onNegativeClick() {}

    default void onDismiss() {}

    /** The dialog is on screen (LightBadgeCallback). */
    default void onShow() {}
}
