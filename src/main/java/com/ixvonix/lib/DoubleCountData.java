package com.ixvonix.lib;

/** A reward count read from remote config. */
public final class DoubleCountData {
    public final Integer count;

    public DoubleCountData(int count) {
        this.count = count;
    }
}
