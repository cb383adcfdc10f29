/*
 * A zero-argument Kotlin function object. When invoked, it posts CoverRevealFinishTask on the
 * loaded-cover view to run 300 ms later and returns Unit.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.Function0;
import kotlin.Unit;
import com.ixvonix.lib.CoverRevealFinishTask;
import com.ixvonix.lib.DialogLuckyFlopLayoutBinding;
import kotlin.jvm.internal.Lambda;

public final class CoverRevealFinisher extends Lambda implements Function0 {
    public final LuckyFlopDialogFragment fragment;

    @Override
    public Object invoke() {
        DialogLuckyFlopLayoutBinding binding = this.fragment.binding;
        // Throws if the fragment's binding has not been set by onCreateView yet.
        binding.ivCoverLoadFinish.postDelayed(new CoverRevealFinishTask(this.fragment), 300L);
        return Unit.INSTANCE;
    }

    public CoverRevealFinisher(LuckyFlopDialogFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
