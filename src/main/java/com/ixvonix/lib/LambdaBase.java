package com.ixvonix.lib;

import kotlin.jvm.internal.Lambda;

/**
 * Base of the hand-written lambdas: Kotlin's Lambda, which reports the arity it is given.
 */
public abstract class LambdaBase<R> extends Lambda<R> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
