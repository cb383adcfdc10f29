/*
 * A zero-argument function whose invoke returns rankingData of the RankingViewModel held by
 * RankingViewModels.shared; LazyViewModel wraps its INSTANCE in a lazy.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Lambda;

public final class ConfigLazyInitializer extends Lambda implements Function0 {

    public static final ConfigLazyInitializer INSTANCE = new ConfigLazyInitializer();

    public ConfigLazyInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return ((RankingViewModel) RankingViewModels.shared.getValue()).rankingData;
    }
}
