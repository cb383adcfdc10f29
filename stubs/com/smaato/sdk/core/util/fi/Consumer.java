package com.smaato.sdk.core.util.fi;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public interface Consumer<T> {
    void accept(T value);
}
