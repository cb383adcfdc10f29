/*
 * Zero-argument function that calls MobileFuseOmniAd.b on the target for kind 0 and
 * MraidAdRenderer.d for any other kind; if the target is not of the matching class, the cast
 * throws.
 */
package com.ixvonix.lib;

import com.mobilefuse.sdk.MobileFuseOmniAd;
import com.mobilefuse.sdk.mraid.MraidAdRenderer;

public final class ResultInvoker implements Function0 {
    public final int kind;
    public final Object target;

    public ResultInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MobileFuseOmniAd.b((MobileFuseOmniAd) target);
            default:
                return MraidAdRenderer.d((MraidAdRenderer) target);
        }
    }
}
