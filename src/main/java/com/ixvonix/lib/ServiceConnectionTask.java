/*
 * Runnable that holds a component name and a binder and, when run, passes both to the connection
 * callback's onConnected, so that notice runs on whatever thread executes the Runnable.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceConnectionTask implements Runnable {

    public final ServiceConnectionCallback connection;
    public final ComponentName name;
    public final IBinder binder;

    public ServiceConnectionTask(
            ServiceConnectionCallback connection,
            ComponentName name,
            IBinder binder) {
        this.connection = connection;
        this.name = name;
        this.binder = binder;
    }

    @Override
    public final void run() {
        this.connection.onConnected(this.name, this.binder);
    }
}
