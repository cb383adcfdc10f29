package io.bidmachine.media3.exoplayer.drm;

import io.bidmachine.media3.common.Format;

/* Stand-in for the DRM session manager of the media player the BidMachine ad SDK carries: only the members DispatchRunnable calls. */
public class DefaultDrmSessionManager {
    /** A reference to a DRM session, for one format. */
    public static class d {
        public Format format;

        /** Takes the session for the format. */
        public static void acquire(d reference, Format format) {
            reference.format = format;
        }
    }
}
