/*
 * Adapts a Function1 handler into a LiveData Observer: onChanged forwards each value to the
 * handler. As a FunctionAdapter it exposes the handler as its delegate, and equality and hash code
 * follow that handler, so two wrappers around the same handler compare as the same observer.
 */
package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import com.ixvonix.lib.FunctionType;
import kotlin.jvm.internal.FunctionAdapter;
import com.ixvonix.lib.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackObserver implements Observer, FunctionAdapter {

    public final Function1 handler;

    /**
     * The handler is stored unchecked; a null one would fail in hashCode and onChanged.
     */
    public CallbackObserver(final Function1 handler) {
        this.handler = handler;
    }

    @Override
    @NotNull
    public final FunctionType<?> getFunctionDelegate() {
        return this.handler;
    }

    @Override
    public final boolean equals(@Nullable final Object o) {
        return o instanceof Observer && o instanceof FunctionAdapter && Intrinsics.areEqual(this.handler, ((FunctionAdapter) o).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return this.handler.hashCode();
    }

    @Override
    public final void onChanged(final Object o) {
        this.handler.invoke(o);
    }
}
