package com.norsalix.art.model;

/**
 * How far the user has painted a picture. Stored by name in execute_state.status.
 */
public enum ExecuteStatus {
    None,
    Processing,
    Done
}
