package io.bidmachine.media3.exoplayer.audio;

import io.bidmachine.media3.exoplayer.DecoderCounters;

/* Stand-in for the audio renderer events of the media player the BidMachine ad SDK carries: only the members DispatchRunnable calls. */
public interface AudioRendererEventListener {
    /** Keeps the renderer's last reported state. */
    class EventDispatcher {
        public DecoderCounters counters;
        public Exception audioSinkError;

        /** The renderer was enabled with these counters. */
        public static void enabled(EventDispatcher dispatcher, DecoderCounters counters) {
            dispatcher.counters = counters;
        }

        /** The audio sink failed. */
        public static void audioSinkError(EventDispatcher dispatcher, Exception error) {
            dispatcher.audioSinkError = error;
        }
    }
}
