/*
 * Wraps an observable state with an optional job handle; collection is passed straight to the
 * wrapped state.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlowWrapper<T> implements CancellableStream<T>, FusibleStream<T>, ObservableState<T> {

    @Nullable
    public final JobHandle context;
    public final ObservableState<T> flow;

    public FlowWrapper(@NotNull MutableObservableState flow, @Nullable JobHandleImpl context) {
        this.context = context;
        this.flow = flow;
    }

    @Override
    @Nullable
    public final Object collect(@NotNull StreamCollector<? super T> collector, @NotNull ContinuationHandle<?> continuation) {
        return this.flow.collect(collector, continuation);
    }

    @Override
    @NotNull
    public final Stream<T> fuse(@NotNull ExecutionContext scope, int capacity, @NotNull OverflowStrategy onOverflow) {
        // Fusing returns this wrapper unchanged only for capacity 0 or -3 with the SUSPEND
        // strategy. Any other capacity or strategy wraps it in a BufferedStreamOperator, so
        // capacity 64, for example, always buffers.
        return capacity != 0 && capacity != -3 || onOverflow != OverflowStrategy.SUSPEND ? new BufferedStreamOperator<>(capacity, scope, onOverflow, this) : this;
    }
}
