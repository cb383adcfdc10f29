package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's collection functions as the Java files call them, handed on to Kotlin's CollectionsKt.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> mutableListOf(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static <T> List<T> toList(Iterable<? extends T> elements) {
        return CollectionsKt.toList(elements);
    }

    /** Each element mapped through the function (Kotlin's map). */
    public static <T, R> List<R> transform(Iterable<? extends T> elements,
                                           kotlin.jvm.functions.Function1<? super T, ? extends R> function) {
        return CollectionsKt.map(elements, function);
    }

    public static <T> ArrayList<T> toMutableList(Collection<? extends T> elements) {
        return new ArrayList<>(elements);
    }

    /** The element at index, or null past either end; the index comes first, as the callers pass it. */
    public static <T> T getOrNull(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T lastOrNull(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static <T> boolean contains(Iterable<? extends T> elements, T element) {
        return CollectionsKt.contains(elements, element);
    }

    /** The size of a collection, or the default for any other iterable: a capacity hint. */
    public static int collectionSizeOrDefault(Iterable<?> elements, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(elements, defaultSize);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
