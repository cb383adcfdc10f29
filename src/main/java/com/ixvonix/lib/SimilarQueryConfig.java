package com.ixvonix.lib;

/**
 * How the similar-pictures query is sent: a legacy server takes flag 0, a current one flag 1. The game server
 * this build talks to is a current one.
 */
public final class SimilarQueryConfig {
    public static boolean legacyMode = false;

    private SimilarQueryConfig() {
    }
}
