/*
 * Closes the princess event guide when its "go" button is tapped, then tells the guide's listener
 * it was dismissed.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.fragment.PrincessEventGuideDialogFragment;

/** Guide buttons: 9 = the princess event guide's "go", which closes the guide. */
public final class GuideClickListener implements View.OnClickListener {
    private final Object owner;
    private final int kind;

    public GuideClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 9 acts, and for it the owner must be a PrincessEventGuideDialogFragment or the
        // cast throws. Other kinds do nothing on click.
        if (kind == 9) {
            PrincessEventGuideDialogFragment dialog = (PrincessEventGuideDialogFragment) owner;
            dialog.dismissAllowingStateLoss();
            if (dialog.listener != null) {
                dialog.listener.onDismiss();
            }
        }
    }
}
