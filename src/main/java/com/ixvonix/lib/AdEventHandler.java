/*
 * Reacts to an AdViewState value on behalf of an AdController. A state at ordinal 0 cancels the
 * controller's timer and reports Inactive, and ordinal 1 reports Active. Any other state does
 * nothing. invoke builds a fresh copy through create that holds the state, then runs invokeSuspend
 * at once; that call finishes without suspending and returns Unit.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

@DebugMetadata(c = "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdControllerImpl$3", f = "AdControllerImpl.kt", l = {}, m = "invokeSuspend")
public final class AdEventHandler extends SuspendLambda implements SuspendFunction2 {
    public Object event;
    public final AdController controller;

    public AdEventHandler(AdController controller, Continuation<? super AdEventHandler> completion) {
        // Arity 2: the state value plus the continuation.
        super(2, (Continuation) completion);
        this.controller = controller;
    }
    @NotNull
    @Override
    public final Continuation<kotlin.Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        AdEventHandler adEventHandler = new AdEventHandler(controller, (Continuation) completion);
        // Each invocation gets its own instance carrying its own state, so two calls never share
        // this field.
        adEventHandler.event = value;
        return (Continuation<kotlin.Unit>) (Continuation) adEventHandler;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdEventHandler) (Object) create((AdViewState) obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        Object coroutineSuspendedVar = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result passed in is rethrown here, before the state is read.
        ResultUtils.throwOnFailure(obj);
        AdViewState state = (AdViewState) this.event;
        // Cases follow AdViewState declaration order, so reordering that enum changes which state
        // cancels the timer.
        switch (state.ordinal()) {
            case 0:
                this.controller.timer.cancel();
                this.controller.onEvent(AdControllerEvent.Inactive.INSTANCE);
                break;
            case 1:
                this.controller.onEvent(AdControllerEvent.Active.INSTANCE);
                break;
            default:
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
