package com.ixvonix.stubs;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service the shipped app reports to (it can't be had here): each event
 * is written to the log and kept in memory, in order, so that tests can read what was reported.
 */
public final class AnalyticsBackend {
    /** One reported event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();

    private AnalyticsBackend() {
    }

    public static synchronized void log(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        EVENTS.add(new Event(name, copy));
        Log.i("Analytics", name + " " + copy);
    }

    public static synchronized List<Event> events() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized void clear() {
        EVENTS.clear();
    }
}
