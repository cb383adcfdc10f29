/*
 * Routes invoke by the kind fixed at construction. Kind 0 passes a parsed ad markup response to
 * AdController, kind 1 passes a Boolean to MraidAdRenderer, and any other kind runs the target as
 * a suspend block with the argument as its continuation. Target and argument types must match the
 * kind, or the casts throw ClassCastException.
 */
package com.ixvonix.lib;

import com.mobilefuse.sdk.AdController;
import com.mobilefuse.sdk.internal.repository.ParsedAdMarkupResponse;
import com.mobilefuse.sdk.mraid.MraidAdRenderer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DispatchFunction implements Function1 {

    public final Object target;
    public final int kind;

    public DispatchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return AdController.a((AdController) this.target, (ParsedAdMarkupResponse) arg);
            case 1:
                return MraidAdRenderer.c((MraidAdRenderer) this.target, (Boolean) arg);
            default:
                SuspendLambda suspendBlock = (SuspendLambda) this.target;
                Continuation case2Continuation = (Continuation) arg;
                // Throws NullPointerException on a null target before the block is run.
                suspendBlock.getClass();
                return SuspendRunner.INSTANCE.run(suspendBlock, case2Continuation);
        }
    }
}
