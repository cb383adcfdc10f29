package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import kotlin.LazyKt;

public final class QueueHolder {
    /**
     * The WorkQueue comes from QueueFactory.INSTANCE through LazyKt.lazy.
     */
    @NotNull
    public static final kotlin.Lazy defaultQueue = LazyKt.lazy(QueueFactory.INSTANCE);
}
