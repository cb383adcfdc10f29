package com.ixvonix.lib;

/** What a guide dialog reports back: its positive and negative buttons and its dismissal. */
public interface GuideDialogListener {

    void onPositiveClick();

    void onNegativeClick();

    void onDismiss();
}
