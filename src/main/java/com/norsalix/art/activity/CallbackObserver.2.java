package com.norsalix.art.activity;

import androidx.lifecycle.Observer;

import com.ixvonix.lib.ArgChecks;
import com.ixvonix.lib.FunctionAdapter;
import com.ixvonix.lib.FunctionInterface;
import com.ixvonix.lib.FunctionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapts a function to a LiveData Observer; each change is passed straight to the function.
 */
public final class CallbackObserver implements Observer, FunctionAdapter {
    public final FunctionInterface callback;

    public CallbackObserver(FunctionInterface function) {
        this.callback = function;
    }

    @Override
    @NotNull
    public final FunctionType<?> getFunctionDelegate() {
        return this.callback;
    }

    @Override
    public final void onChanged(Object value) {
        this.callback.invoke(value);
    }

    /**
     * Two observers are equal when they wrap equal callbacks. hashCode uses the callback's hash to
     * stay consistent with this.
     */
    @Override
    public final boolean equals(@Nullable Object other) {
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            return ArgChecks.areEqual(this.callback, ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
