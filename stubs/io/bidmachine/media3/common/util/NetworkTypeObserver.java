package io.bidmachine.media3.common.util;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the network-type observer of the media player the BidMachine ad SDK carries: only the members DispatchRunnable calls. */
public class NetworkTypeObserver {
    public final List<Listener> listeners = new ArrayList<>();

    /** Registers a listener for network-type changes. */
    public static void register(NetworkTypeObserver observer, Listener listener) {
        observer.listeners.add(listener);
    }

    /** Hears network-type changes. */
    public interface Listener {
    }
}
