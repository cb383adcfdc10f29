/*
 * Adapts a Runnable to BaseTask, running it whenever the task's onRun is called.
 */
package com.ixvonix.lib;

public final class RunnableTask extends BaseTask {

    public final Runnable runnable;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onRun() {
        runnable.run();
    }
}
