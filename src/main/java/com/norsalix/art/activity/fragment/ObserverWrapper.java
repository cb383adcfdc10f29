package com.norsalix.art.activity.fragment;

import androidx.lifecycle.Observer;

import com.ixvonix.lib.ArgChecks;
import com.ixvonix.lib.FunctionDelegateOwner;
import com.ixvonix.lib.FunctionInterface;
import com.ixvonix.lib.FunctionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapts a FunctionInterface to a LiveData Observer. Two wrappers are equal when they wrap equal
 * callbacks, and hashCode follows the callback to match.
 */
public final class ObserverWrapper implements Observer, FunctionDelegateOwner {

    @NotNull
    public final FunctionInterface callback;

    public ObserverWrapper(@NotNull FunctionInterface callbackFunction) {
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
        return obj instanceof Observer && obj instanceof FunctionDelegateOwner
                ? ArgChecks.areEqual(this.callback, ((FunctionDelegateOwner) obj).getFunctionDelegate())
                : false;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
