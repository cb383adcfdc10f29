/*
 * A DialogFragment offering a typed, counted reward. Companion.newInstance puts type and count
 * into the arguments and attaches the listener directly. onCreateDialog reads both back into an
 * AlertDialog, whose claim button hands them to the listener; the close button only dismisses.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * A reward offer: shows how many are on offer and pays them to its listener when claimed. The
 * listener is not kept across a re-creation.
 */
public final class RewardDialogHelper extends DialogFragment {

    /** Receives the amount and the reward type when the reward is claimed. */
    public interface RewardListener {
        void onRewardEarned(int amount, @NonNull String rewardType);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Type and count go into the bundle, which survives re-creation. The listener goes
         * straight into the field.
         */
        public RewardDialogHelper newInstance(String rewardType, int count, RewardListener listener) {
            final RewardDialogHelper dialog = new RewardDialogHelper();
            final Bundle args = new Bundle();
            args.putString("reward_type", rewardType);
            args.putInt("reward_count", count);
            dialog.setArguments(args);
            dialog.listener = listener;
            return dialog;
        }
    }

    private RewardListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final String rewardType = args.getString("reward_type", "");
        // A missing count reads as 0, and the message and the listener both receive that 0
        // unchanged.
        final int count = args.getInt("reward_count");
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.reward_dialog_message, count))
                .setPositiveButton(R.string.reward_dialog_claim, (dialog, which) -> {
                    // With no listener set, claiming just closes the dialog and pays nothing.
                    if (listener != null) {
                        listener.onRewardEarned(count, rewardType);
                    }
                })
                .setNegativeButton(R.string.reward_dialog_close, null)
                .create();
    }
}
