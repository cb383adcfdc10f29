package com.norsalix.art.model;

/**
 * Kinds of event with their own screen; EventItem.type holds the code.
 */
public enum EventType {
    CARD(1),
    PUZZLE(2),
    BADGE(3);

    private final int type;

    EventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
