package com.norsalix.art.model;

/**
 * A check-in day's state in the task-sign dialog (ItemSignInfo.status).
 */
public enum SignStatusEnum {
    SIGN_STATUS_DISABLE(0),
    SIGN_STATUS_ENABLED(1),
    SIGN_STATUS_SIGNED(2);

    private final int value;

    SignStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
