/*
 * A shared zero-argument function that does nothing and returns Unit, usable wherever a Function0
 * is required but no action is wanted.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function0 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
