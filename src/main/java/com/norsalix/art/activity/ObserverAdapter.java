/*
 * Wraps a Function1 so it can act as a LiveData Observer: each onChanged value goes to the
 * callback, and equality and hashing follow the wrapped callback.
 */
package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.FunctionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverAdapter implements Observer, FunctionAdapter {

    public final Function1 callback;

    @Override
    public final boolean equals(@Nullable Object other) {
        // Two adapters are equal when they wrap equal callbacks, so separate adapters built around
        // the same function match each other.
        return other instanceof Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(callback, ((FunctionAdapter)other).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        return callback.hashCode();
    }

    public ObserverAdapter(Function1 aCallback) {
        super();
        callback = aCallback;
    }

    @Override
    @NotNull
    public final FunctionType<?> getFunctionDelegate() {
        return callback;
    }

    @Override
    public final void onChanged(Object value) {
        callback.invoke(value);
    }
}
