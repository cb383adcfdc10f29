/*
 * Keeps the state of a suspended wait for write space on a channel and, when resumed, calls the
 * wait method on that channel again.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "io.ktor.utils.io.ByteChannelSequentialBase", f = "ByteChannelSequential.kt", l = 81, m = "awaitAtLeastNBytesAvailableForWrite$ktor_io")
public final class AwaitWriteContinuation extends ContinuationImpl {
    /**
     * The value the coroutine was resumed with, stored before the wait method is called again.
     */
    public Object result;
    public int label;
    public final ByteChannelSequentialBase this$0;

    public AwaitWriteContinuation(ByteChannelSequentialBase channel, Continuation<? super AwaitWriteContinuation> coroutineContinuation) {
        super(coroutineContinuation);
        this.this$0 = channel;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // sign bit marks this call as a resumption of the suspended wait
        this.label |= Integer.MIN_VALUE;
        // Passes this object back as the continuation, and the method's return value goes straight
        // to the caller.
        return this.this$0.awaitAtLeastNBytesAvailableForWrite$ktor_io(0, this);
    }
}
