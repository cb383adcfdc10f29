/*
 * Holds the values of a suspended wrapper-tag parse, three ValueRef slots and three lists, and
 * calls the parse function again when resumed.
 */
package com.ixvonix.lib;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastParserKt", f = "VastParser.kt", l = 941, m = "parseWrapperTag")
public final class VastWrapperParseContinuation extends ContinuationImpl {
    /**
     * This class only holds the L$ slots across suspension; it never reads or writes them itself.
     */
    public ValueRef L$0;
    public ValueRef L$1;
    public ValueRef L$2;
    public ArrayList L$3;
    public ArrayList L$4;
    public ArrayList L$5;
    public Object result;
    public int label;

    public VastWrapperParseContinuation(Continuation<? super VastWrapperParseContinuation> continuation) {
        super(continuation);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // sign bit marks this call as a resumption of the suspended parse
        label |= 0x80000000;
        // Calls parseWrapperTag with null and this object, and returns whatever it gives straight
        // to the caller.
        return VastParserKt.parseWrapperTag(null, this);
    }
}
