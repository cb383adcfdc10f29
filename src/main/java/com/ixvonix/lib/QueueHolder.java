package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public final class QueueHolder {
    /**
     * The WorkQueue comes from QueueFactory.INSTANCE through LazyInit.lazy.
     */
    @NotNull
    public static final kotlin.Lazy defaultQueue = LazyInit.lazy(QueueFactory.INSTANCE);
}
