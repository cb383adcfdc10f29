package com.vungle.ads.internal.persistence;

import java.io.Serializable;

/* Stand-in for the Vungle ad SDK's preferences file (its networks are replaced by com.ixvonix.standin.AdNetwork): only the members DispatchRunnable calls. */
public class FilePreferences {
    public Serializable values;

    /** Keeps the values the SDK would write to its file. */
    public static void save(FilePreferences preferences, Serializable values) {
        preferences.values = values;
    }
}
