package com.ixvonix.lib;

import io.bidmachine.analytics.entity.Event;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the BidMachine ad SDK's analytics sender, which the app's code names AnalyticsEventSender: only the members DispatchRunnable calls. */
public class AnalyticsEventSender {
    public final List<Event> sent = new ArrayList<>();

    /** Sends the event: here it is kept in memory. */
    public static void send(AnalyticsEventSender sender, Event event) {
        sender.sent.add(event);
    }
}
