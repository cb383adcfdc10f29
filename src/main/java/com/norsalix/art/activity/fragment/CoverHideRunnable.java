/*
 * Swaps the placeholder cover for the loaded cover and shows the shadow border in one step.
 * CardFlipRunnable runs it mid-flip, and CoverRevealStarter posts it with a 300 ms delay.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.DialogLuckyFlopLayoutBinding;
import android.view.View;

public final class CoverHideRunnable implements Runnable {
    public final LuckyFlopDialogFragment fragment;

    @Override
    public void run() {
        // Needs the fragment's binding to exist. GONE also removes ivCover from layout, not just
        // from sight.
        DialogLuckyFlopLayoutBinding binding = this.fragment.binding;
        binding.ivCover.setVisibility(View.GONE);
        binding.ivCoverLoadFinish.setVisibility(View.VISIBLE);
        binding.ivShadowBorder.setVisibility(View.VISIBLE);
    }

    public CoverHideRunnable(LuckyFlopDialogFragment fragment) {
        this.fragment = fragment;
    }
}
