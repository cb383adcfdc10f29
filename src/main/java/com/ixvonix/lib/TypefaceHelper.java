/*
 * Caches typefaces by file name under fonts/ in the assets, so each font is read once. The
 * synchronized lookup stops two threads from loading the same font twice.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** The app's fonts (assets/fonts/<name>), each loaded once and shared. */
public final class TypefaceHelper {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TypefaceHelper() {
    }

    public static synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = CACHE.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            CACHE.put(fontName, typeface);
        }
        return typeface;
    }
}
