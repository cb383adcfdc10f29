package com.ixvonix.stubs;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the remote-config service the shipped app fetches its settings from (it can't be had
 * here): a fetch answers at once with no remote values, so the app runs on the defaults it ships.
 */
public final class RemoteConfigService {
    private RemoteConfigService() {
    }

    /** The values set remotely, by key: none here. */
    public static Map<String, Object> fetch() {
        return Collections.emptyMap();
    }
}
