package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Kotlin's lazy(): the value is made by the initializer on the first read, once, under a lock.
 */
public final class LazyInit {
    private LazyInit() {
    }

    public static <T> Lazy<T> lazy(kotlin.jvm.functions.Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
