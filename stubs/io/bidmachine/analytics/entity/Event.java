package io.bidmachine.analytics.entity;

/* Stand-in for the BidMachine ad SDK's analytics event: only the members DispatchRunnable calls. */
public class Event {
}
