package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.fragment.LuckyFlopDialogFragment;

/**
 * The end of the lucky-flop card's reveal: the close button and the result texts show.
 */
public final class CoverRevealFinishTask implements Runnable {
    public final LuckyFlopDialogFragment fragment;

    public CoverRevealFinishTask(LuckyFlopDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.binding.ivClose.setVisibility(View.VISIBLE);
        fragment.binding.gpText.setVisibility(View.VISIBLE);
    }
}
