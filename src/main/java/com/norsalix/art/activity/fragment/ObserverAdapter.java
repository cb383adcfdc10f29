package com.norsalix.art.activity.fragment;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.FunctionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lets a Function1 serve as a LiveData observer; each value is passed to the wrapped
 * function as it is, without a type check.
 */
public final class ObserverAdapter implements Observer, FunctionAdapter {
    public final Function1 function;
    public ObserverAdapter(Function1 function) {
        this.function = function;
    }
    @Override
    @NotNull
    public final FunctionType<?> getFunctionDelegate() {
        return function;
    }
    @Override
    public final void onChanged(Object value) { function.invoke(value); }
    @Override
    public final boolean equals(@Nullable Object other) {
        // Two adapters wrapping equal functions count as equal, so they are treated as the same
        // observer wherever equality is checked.
        if(!(other instanceof Observer) || !(other instanceof FunctionAdapter)) return false;
        return Intrinsics.areEqual(this.function, ((FunctionAdapter)other).getFunctionDelegate());
    }
    @Override
    public final int hashCode() { return this.function.hashCode(); }
}
