package io.bidmachine.media3.exoplayer;

/* Stand-in for the decoder counters of the media player the BidMachine ad SDK carries: only the members DispatchRunnable calls. */
public class DecoderCounters {
}
