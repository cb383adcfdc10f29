package io.bidmachine.media3.common;

/* Stand-in for the media format of the media player the BidMachine ad SDK carries: only the members DispatchRunnable calls. */
public class Format {
}
