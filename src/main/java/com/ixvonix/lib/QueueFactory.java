/*
 * Zero-argument function singleton; each invoke builds a new WorkQueue from QueueSources.create(),
 * and QueueHolder passes it to lazy initialisation.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Lambda;

public final class QueueFactory extends Lambda implements Function0 {
    public static final QueueFactory INSTANCE = new QueueFactory();

    public QueueFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new WorkQueue(QueueSources.create());
    }
}
