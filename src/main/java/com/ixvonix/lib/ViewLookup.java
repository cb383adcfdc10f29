package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds views that only some layouts have, by their resource name.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    /** The view under root whose id is named name (of resource type type), or null if none. */
    @Nullable
    public static View findByName(@NotNull Context context, @NotNull Resources resources,
            @NotNull String name, @NotNull String type, @NotNull View root) {
        int id = resources.getIdentifier(name, type, context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }
}
