/*
 * One-argument Kotlin function that casts its input to a List, throws through Intrinsics on null,
 * and returns the result of the static ListTransformer.transform.
 */
package com.ixvonix.lib;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListProcessor extends Lambda implements Function1 {

    public final ListTransformer processor;

    @Override
    public final Object invoke(Object obj) {
        List<?> list = (List<?>) obj;
        Intrinsics.checkNotNullParameter(list, "it");

        // getClass throws a NullPointerException if processor is null; the static transform does
        // not use the instance.
        this.processor.getClass();
        return ListTransformer.transform(list);
    }

    public ListProcessor(ListTransformer processor) {
        super(1);
        this.processor = processor;
    }
}
