/*
 * Refreshes the princess event fragment on every purchase change, whatever the premium flag says,
 * but only while the fragment has a view, so a change arriving before its view exists or after it
 * is gone is ignored.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.PrincessEventFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/** The princess event redraws its buttons when the user's purchases change. */
public final class BillingStateListener extends Lambda<Unit> implements Function1<Boolean, Unit> {
    private final PrincessEventFragment fragment;

    public BillingStateListener(PrincessEventFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Boolean premium) {
        if (fragment.getView() != null) {
            fragment.refreshState();
        }
        return Unit.INSTANCE;
    }
}
