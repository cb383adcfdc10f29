/*
 * Packs the delayed cover swap into a zero-argument Kotlin function that other code can invoke; it
 * returns Unit.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.Function0;
import kotlin.Unit;
import com.ixvonix.lib.DialogLuckyFlopLayoutBinding;
import kotlin.jvm.internal.Lambda;

/**
 * Schedules CoverHideRunnable on the loaded-cover view 300 ms later. The fragment's binding
 * must already exist.
 */
public final class CoverRevealStarter extends Lambda<Unit> implements Function0<Unit> {
    public final LuckyFlopDialogFragment fragment;

    @Override
    public Unit invoke() {
        DialogLuckyFlopLayoutBinding binding = this.fragment.binding;
        binding.ivCoverLoadFinish.postDelayed(new CoverHideRunnable(this.fragment), 300L);
        return Unit.INSTANCE;
    }

    public CoverRevealStarter(LuckyFlopDialogFragment fragment) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.fragment = fragment;
    }
}
