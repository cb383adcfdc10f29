package com.paint.color.by.number.coloring.pages.pixel.art;

/** This build's type: a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
