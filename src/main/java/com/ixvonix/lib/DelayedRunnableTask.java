/*
 * Wraps a Runnable as a ScheduledTask that has a delay and a scheduler context; running the task
 * runs the block, then calls the context's afterTask hook.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public final class DelayedRunnableTask extends ScheduledTask {

    @NotNull
    public final Runnable block;

    public DelayedRunnableTask(@NotNull Runnable block, long delayMillis, @NotNull SchedulerTaskContext scheduler) {
        super(delayMillis, scheduler);
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            this.block.run();
        } finally {
            // Placed in finally so the context is notified after a throwing block as well as after
            // normal completion.
            taskContext.afterTask();
        }
    }

    @Override
    @NotNull
    public final String toString() {
        // Builds a debug label from the block's class name, its hex address, the submission time
        // and the task context.
        StringBuilder sb = new StringBuilder("Task[");
        sb.append(this.block.getClass().getSimpleName())
                .append('@')
                .append(DebugStrings.hexAddress(this.block))
                .append(", ")
                .append(this.submissionTime)
                .append(", ")
                .append(this.taskContext)
                .append(']');
        return sb.toString();
    }
}
