/*
 * An IllegalStateException subtype whose message may be null.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.Nullable;

public final class AppStateException extends IllegalStateException {

    public AppStateException(@Nullable String message) {
        super(message);
    }
}
