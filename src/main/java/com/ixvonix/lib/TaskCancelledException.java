/*
 * An unchecked cancellation exception, since CancellationException extends IllegalStateException,
 * that carries an optional message.
 */
package com.ixvonix.lib;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.Nullable;

public final class TaskCancelledException extends CancellationException {
    public TaskCancelledException(@Nullable String message) {
        super(message);
    }
}
