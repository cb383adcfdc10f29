package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** Finds a view by its resource name, for views that only some layouts have; null when there is none. */
public final class ResourceLookup {
    private ResourceLookup() {
    }

    public static View findIdentifiedView(Context context, Resources resources, String name, String type, View root) {
        int id = resources.getIdentifier(name, type, context.getPackageName());
        return id != 0 ? root.findViewById(id) : null;
    }
}
