/*
 * A one-argument callback that ignores its argument and redraws every lucky-flop card of the
 * Discover fragment. It returns Unit, as a Kotlin function must.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.DiscoverFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * The unlocked pictures changed: the lucky-flop cards are drawn again.
 */
public final class LuckyFlopStateObserver extends Lambda implements Function1 {

    public final DiscoverFragment fragment;

    public LuckyFlopStateObserver(DiscoverFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object o) {
        fragment.getLuckyFlopAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
