package com.norsalix.art.model;

/**
 * Events that open their own dialog on the events tab; JSON "event" holds the constant's name.
 */
public enum Event {
    PRINCESS_EVENT,
    FURIOUS_RACING_EVENT,
    SWIM_EVENT,
    CONSTELLATIONS_2023
}
