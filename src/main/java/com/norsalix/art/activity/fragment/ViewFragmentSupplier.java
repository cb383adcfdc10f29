/*
 * Returns the fragment it was built with. ViewViewModelStoreSupplier takes that fragment's
 * ViewModelStore for TodayTaskViewModel.
 */
package com.norsalix.art.activity.fragment;

import androidx.fragment.app.Fragment;

import com.ixvonix.lib.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewFragmentSupplier extends Lambda implements Function0 {
    public final Fragment fragment;

    public ViewFragmentSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
