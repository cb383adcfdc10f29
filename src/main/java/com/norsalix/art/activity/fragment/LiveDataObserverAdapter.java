/*
 * Turns a one-argument function into a LiveData Observer by passing every new value to the
 * function. Equality and hash code follow the wrapped function, so two adapters built around the
 * same function compare equal.
 */
package com.norsalix.art.activity.fragment;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.FunctionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserverAdapter implements Observer, FunctionAdapter {
    public final Function1 function;

    public LiveDataObserverAdapter(Function1 fn) {
        this.function = fn;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    /**
     * Equal only to another object that is both an Observer and a FunctionAdapter with an equal
     * delegate. hashCode uses the same function, so the two stay consistent.
     */
    @Override
    public final boolean equals(@Nullable Object other) {
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            return Intrinsics.areEqual(this.function, ((FunctionAdapter) other).getFunctionDelegate());
        } else {
            return false;
        }
    }

    @Override
    @NotNull
    public final FunctionType<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
}
