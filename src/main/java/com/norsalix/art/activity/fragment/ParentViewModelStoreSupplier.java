/*
 * On every invoke, returns the ViewModelStore of the owner produced by the wrapped supplier. The
 * owner must implement ViewModelStoreOwner or the cast fails. Here the owner is the fragment,
 * which scopes PumpkinViewModel.
 */
package com.norsalix.art.activity.fragment;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ixvonix.lib.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParentViewModelStoreSupplier extends Lambda implements Function0 {
    public final Function0 ownerProducer;

    public ParentViewModelStoreSupplier(ParentFragmentSupplier ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final Object invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        return viewModelStore;
    }
}
