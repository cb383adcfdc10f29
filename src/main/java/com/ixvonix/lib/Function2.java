package com.ixvonix.lib;

/**
 * A function of two arguments: Kotlin's own Function2, seen as a FunctionType.
 */
public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R>, FunctionType<R> {
}
