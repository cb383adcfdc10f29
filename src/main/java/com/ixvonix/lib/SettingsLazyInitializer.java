/*
 * A zero-argument function whose invoke returns SettingsRepository.state.settings; LazyViewModel
 * wraps its INSTANCE in a lazy.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Lambda;

public final class SettingsLazyInitializer extends Lambda implements Function0 {

    public static final SettingsLazyInitializer INSTANCE = new SettingsLazyInitializer();

    public SettingsLazyInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SettingsRepository.state.settings;
    }
}
