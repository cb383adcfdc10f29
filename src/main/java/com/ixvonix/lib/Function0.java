package com.ixvonix.lib;

/**
 * A function of no arguments: Kotlin's own Function0, seen as a FunctionType so that the observer
 * wrappers can hand it out as their delegate.
 */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R>, FunctionType<R> {
}
