package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public final class QueueHolder {
    /**
     * The WorkQueue comes from QueueFactory.INSTANCE through LazyInit.lazyOf.
     */
    @NotNull
    public static final LazyHolder defaultQueue = LazyInit.lazyOf(QueueFactory.INSTANCE);
}
