package com.smaato.sdk.core.dnsbasedresource;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for a class of an ad SDK whose networks are replaced by com.ixvonix.standin.AdNetwork; only the members the app calls. */
public class ExpirationBasedDnsResourceCache {
    public final Map<String, Object> entries = new HashMap<>();

    /** Drops the expired entries: all of them, as nothing is refreshed here. */
    public static void a(ExpirationBasedDnsResourceCache cache) {
        cache.entries.clear();
    }
}
