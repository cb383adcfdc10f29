/*
 * Static helpers for Java callers. Most forward to Kotlin's StringsKt with fixed arguments;
 * isEmpty and isNotEmpty check the text directly, and copyToClipboard places plain text on the
 * system clipboard.
 */
package com.ixvonix.lib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin's string functions as the files call them, handed on to Kotlin's StringsKt, and the
 * clipboard copy.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Replaces every occurrence of oldValue, matching case only when ignoreCase is false.
     */
    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /** True for null or "" (the Kotlin callers pass nullable strings). */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        // Never ignores case and uses limit 0 (no limit), so "a,b,c" split on "," gives [a, b, c].
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text serves as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
