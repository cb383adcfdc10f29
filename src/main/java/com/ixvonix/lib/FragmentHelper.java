package com.ixvonix.lib;

import androidx.fragment.app.Fragment;

/** Fragment look-ups. */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    /** The fragment itself or its nearest parent fragment that is a [type], else null. */
    public static Object find(Class<?> type, Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
