/*
 * Picks how to close by the fragment's type at the moment of the tap, not when the listener is
 * built.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/** A close button: a dialog closes itself; another fragment closes as Back would. */
public final class CloseButtonListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public CloseButtonListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Dismissing with state loss allowed means a tap after the activity has saved its state
        // doesn't throw.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
