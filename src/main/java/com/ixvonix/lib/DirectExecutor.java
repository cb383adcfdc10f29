/*
 * Runs each submitted task synchronously on the calling thread.
 */
package com.ixvonix.lib;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public final int mode;

    public DirectExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Every mode value, 3 included, takes the same path.
        switch (this.mode) {
            case 3:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
