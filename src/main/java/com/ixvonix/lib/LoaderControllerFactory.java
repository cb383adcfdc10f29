package com.ixvonix.lib;

/** Makes an event screen's {@link LoaderController}. */
public final class LoaderControllerFactory {
    private LoaderControllerFactory() {
    }

    public static LoaderController create() {
        return new LoaderController();
    }
}
