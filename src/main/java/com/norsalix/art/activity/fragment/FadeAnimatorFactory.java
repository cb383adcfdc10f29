/*
 * Returns a fresh, empty AnimatorSet on every invoke. The lazy holder in DailyBadgeFragment calls
 * it once, on the first read of the fade set.
 */
package com.norsalix.art.activity.fragment;

import android.animation.AnimatorSet;

import com.ixvonix.lib.Function0;
import kotlin.jvm.internal.Lambda;

public final class FadeAnimatorFactory extends Lambda implements Function0 {
    public static final FadeAnimatorFactory INSTANCE = new FadeAnimatorFactory();

    public FadeAnimatorFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new AnimatorSet();
    }
}
