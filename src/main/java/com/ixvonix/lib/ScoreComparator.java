/*
 * Orders ScoredEntry items by their Float score for sorting.
 */
package com.ixvonix.lib;

import java.util.Comparator;

public final class ScoreComparator<T> implements Comparator {
    // Descending by score; entries without a score sort last.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Float valueOf = (Float) ((ScoredEntry) obj2).score;
        Float valueOf2 = (Float) ((ScoredEntry) obj).score;
        if (valueOf == null && valueOf2 == null) {
            return 0;
        }
        if (valueOf == null) {
            return -1;
        }
        if (valueOf2 == null) {
            return 1;
        }
        // Comparing obj2 against obj reverses natural order: for scores 0.9 and 0.2 the result is
        // negative, so 0.9 comes first. NaN ranks highest under Float.compareTo.
        return valueOf.compareTo(valueOf2);
    }
}
