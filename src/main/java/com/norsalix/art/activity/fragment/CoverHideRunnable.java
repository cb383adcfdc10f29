package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.DialogLuckyFlopLayoutBinding;

/**
 * Runs at the flip midpoint. It hides the front cover and shows the loaded cover and the shadow
 * border, and binding must be set.
 */
public final class CoverHideRunnable implements Runnable {
    public final LuckyFlopDialogFragment fragment;

    @Override
    public void run() {
        DialogLuckyFlopLayoutBinding binding = this.fragment.binding;
        binding.ivCover.setVisibility(8);
        binding.ivCoverLoadFinish.setVisibility(0);
        binding.ivShadowBorder.setVisibility(0);
    }

    public CoverHideRunnable(LuckyFlopDialogFragment fragment) {
        this.fragment = fragment;
    }
}
