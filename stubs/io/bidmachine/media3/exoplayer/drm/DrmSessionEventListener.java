package io.bidmachine.media3.exoplayer.drm;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the DRM session events of the media player the BidMachine ad SDK carries: only the members DispatchRunnable calls. */
public interface DrmSessionEventListener {
    /** The listeners that hear DRM session events. */
    class EventDispatcher {
        public final List<DrmSessionEventListener> listeners = new ArrayList<>();

        public static void addListener(EventDispatcher dispatcher, DrmSessionEventListener listener) {
            dispatcher.listeners.add(listener);
        }
    }
}
