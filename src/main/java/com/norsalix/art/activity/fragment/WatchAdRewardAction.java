package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.Function0;

import kotlin.Unit;

/**
 * The lucky-flop rewarded ad was watched: one more flip today.
 */
public final class WatchAdRewardAction implements Function0<Unit> {

    public final DiscoverFragment fragment;

    public WatchAdRewardAction(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        fragment.getDiscoverViewModel().refreshFlipCount(1);
        return Unit.INSTANCE;
    }
}
