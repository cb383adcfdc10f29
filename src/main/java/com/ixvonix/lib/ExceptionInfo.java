/*
 * Holds an exception's message, name and stack trace; cause links a further ExceptionInfo, so a
 * cause chain ends at null.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class ExceptionInfo {
    @Nullable
    public final ExceptionInfo cause;
    public final String message;
    public final String name;
    public final StackTraceElement[] stackTrace;

    /**
     * The argument order is message, then name, then stack trace, then cause.
     */
    public ExceptionInfo(String str, String str2, StackTraceElement[] stackTraceElementArr, @Nullable ExceptionInfo exceptionInfo) {
        this.message = str;
        this.name = str2;
        this.stackTrace = stackTraceElementArr;
        this.cause = exceptionInfo;
    }
}
