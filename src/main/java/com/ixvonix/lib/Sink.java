/*
 * Target that accepts values through dispatch or through suspending emit.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;

public interface Sink {

    public static final class Defaults {
        public static boolean canEmit(SinkImpl sink) {
            // Probes a SinkImpl by offering null to tryEmit and reports whether it was accepted.
            return sink.tryEmit(null);
        }
    }

    void dispatch(@Nullable Object obj);

    @Nullable
    Object emit(@Nullable Object obj, @NotNull Continuation<? super kotlin.Unit> continuation);
}
