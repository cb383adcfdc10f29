package io.bidmachine.utils;

/* Stand-in for the BidMachine ad SDK's error: only the members DispatchRunnable calls. */
public class BMError {
}
