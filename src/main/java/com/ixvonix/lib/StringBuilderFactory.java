package com.ixvonix.lib;

/**
 * Starts a StringBuilder with a first piece, as Kotlin's string templates do.
 */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder fromChar(char start) {
        return new StringBuilder().append(start);
    }
}
