package com.ixvonix.lib;

/**
 * Marker interface with no members of its own: Kotlin's Function, the type every function value has.
 */
public interface FunctionType<R> extends kotlin.Function<R> {
}
