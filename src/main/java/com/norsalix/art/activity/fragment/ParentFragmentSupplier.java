/*
 * Returns the fragment it was built with. ParentViewModelStoreSupplier reads that fragment's
 * ViewModelStore to scope PumpkinViewModel.
 */
package com.norsalix.art.activity.fragment;

import androidx.fragment.app.Fragment;

import com.ixvonix.lib.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParentFragmentSupplier extends Lambda implements Function0 {
    public final Fragment fragment;

    public ParentFragmentSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
