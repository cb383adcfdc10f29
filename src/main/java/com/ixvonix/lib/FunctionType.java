package com.ixvonix.lib;

/**
 * Marker interface with no members; the type parameter R is not used here.
 */
public interface FunctionType<R> {
}
