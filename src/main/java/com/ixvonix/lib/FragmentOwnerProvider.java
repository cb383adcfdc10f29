/*
 * Returns the fragment it was built with on every call, serving as the owner producer that
 * ViewModelStoreProvider invokes.
 */
package com.ixvonix.lib;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        return this.fragment;
    }

    public FragmentOwnerProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

}
