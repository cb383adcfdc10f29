package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import com.ixvonix.lib.CallableFunction;
import com.ixvonix.lib.FunctionDelegateOwner;
import com.ixvonix.lib.RuntimeChecks;
import com.ixvonix.lib.SingleArgFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapts a single-argument function to a LiveData Observer. Each change is forwarded to the
 * handler.
 */
public final class CallbackObserver implements Observer, FunctionDelegateOwner {

    public final SingleArgFunction handler;

    public CallbackObserver(final SingleArgFunction handler) {
        this.handler = handler;
    }

    @Override
    @NotNull
    public final CallableFunction<?> getFunctionDelegate() {
        return this.handler;
    }

    @Override
    public final boolean equals(@Nullable final Object o) {
        // Two observers are equal when they wrap the same handler, so wrapping one handler twice
        // counts as the same observer.
        return o instanceof Observer && o instanceof FunctionDelegateOwner && RuntimeChecks.areEqual(this.handler, ((FunctionDelegateOwner) o).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Hashes only the handler, to stay consistent with equals.
        return this.handler.hashCode();
    }

    @Override
    public final void onChanged(final Object o) {
        this.handler.invoke(o);
    }
}
