package com.ixvonix.lib;

/**
 * Shared between a delayed "show loading" runnable and the ad callbacks that end the wait: the
 * loading view shows only while the wait is still on.
 */
public final class LoadingFlag {

    public boolean visible;
}
