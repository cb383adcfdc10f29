/*
 * Lets the fragment's Function1 lambdas observe LiveData: onChanged passes each value straight to
 * the callback, and getFunctionDelegate exposes that callback for comparison. Because equality is
 * defined by the delegate, an equals-based lookup treats two wrappers around the same callback as
 * one observer.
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
 * Adapts a Function1 to a LiveData Observer. Two wrappers are equal when they wrap equal
 * callbacks, and hashCode follows the callback to match.
 */
public final class ObserverWrapper implements Observer, FunctionAdapter {

    @NotNull
    public final Function1 callback;

    public ObserverWrapper(@NotNull Function1 callbackFunction) {
        this.callback = callbackFunction;
    }

    @Override
    @NotNull
    public final FunctionType<?> getFunctionDelegate() {
        return this.callback;
    }

    @Override
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Only objects that are both Observer and FunctionAdapter can be equal; their delegates
        // are compared with the null-safe Intrinsics.areEqual.
        return obj instanceof Observer && obj instanceof FunctionAdapter
                ? Intrinsics.areEqual(this.callback, ((FunctionAdapter) obj).getFunctionDelegate())
                : false;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
