/*
 * Completion callback that resumes a suspended coroutine with Unit as soon as it is invoked.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

public final class ResumeOnCancel extends CompletionCallback {
    @NotNull
    public final Continuation<kotlin.Unit> aContinuation;

    /**
     * The CancellableContinuation is stored as a plain Continuation of Unit, so only resumeWith is
     * used on it.
     */
    public ResumeOnCancel(@NotNull CancellableContinuation continuation) {
        this.aContinuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Throwable: null passes through, while a non-Throwable object
        // throws ClassCastException before any resume.
        handle((Throwable) obj);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The throwable is ignored, so normal completion and failure both resume the continuation with
     * kotlin.Unit.
     */
    @Override
    public final void handle(@Nullable Throwable th) {
        this.aContinuation.resumeWith(kotlin.Unit.INSTANCE);
    }
}
