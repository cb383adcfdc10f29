package com.ixvonix.lib;

/**
 * A function of one argument: Kotlin's own Function1, seen as a FunctionType so that the observer
 * wrappers can hand it out as their delegate.
 */
public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R>, FunctionType<R> {
}
