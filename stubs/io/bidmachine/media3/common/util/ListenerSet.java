package io.bidmachine.media3.common.util;

import java.util.concurrent.CopyOnWriteArraySet;

/* Stand-in for the listener set of the media player the BidMachine ad SDK carries: only the members DispatchTask calls. */
public class ListenerSet {
    /** Sends the event to each listener in the set. */
    public static <T> void sendEvent(CopyOnWriteArraySet<T> listeners, int eventFlag, Event<T> event) {
        for (T listener : listeners) {
            event.invoke(listener);
        }
    }

    /** One event, given to each listener. */
    public interface Event<T> {
        void invoke(T listener);
    }
}
