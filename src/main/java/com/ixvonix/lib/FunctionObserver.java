/*
 * Adapts a Function1 to a LiveData Observer, so each delivered value is passed straight to the
 * function. equals and hashCode follow the wrapped function, so two wrappers around the same
 * function compare equal, which lets either one match the other when an observer is looked up or
 * removed.
 */
package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    @Override
    public final boolean equals(@Nullable Object o) {
        return o instanceof Observer && o instanceof FunctionAdapter ? Intrinsics.areEqual(this.function, ((FunctionAdapter) o).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    @NotNull
    @Override
    public final FunctionType<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }
}
