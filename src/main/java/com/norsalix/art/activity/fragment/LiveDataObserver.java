/*
 * Wraps a one-argument function as an androidx Observer so it can be passed to LiveData.observe,
 * and onChanged hands each new value to that function. Equality and hashing go through the wrapped
 * function, so two wrappers around the same function count as the same observer.
 */
package com.norsalix.art.activity.fragment;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.FunctionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Function1 to a LiveData Observer. Equality and hash follow the wrapped
 * function.
 */
public final class LiveDataObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only an object that is both an Observer and a FunctionAdapter can be equal. Its delegate
        // is then compared with this function, so another adapter type wrapping the same function
        // also matches.
        if (obj instanceof Observer && obj instanceof FunctionAdapter) {
            return Intrinsics.areEqual(function, ((FunctionAdapter) obj).getFunctionDelegate());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return function.hashCode();
    }

    public LiveDataObserver(Function1 function) {
        this.function = function;

    }

    @Override
    @NotNull
    public FunctionType<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public void onChanged(Object o) {
        function.invoke(o);
    }
}
