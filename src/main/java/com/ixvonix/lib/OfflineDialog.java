package com.ixvonix.lib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * The explore screen's offline notice (only the members OfflineWindowCallback needs; no screen in this version
 * shows it): its button and its dismiss are told to the listener.
 */
public class OfflineDialog extends DialogFragment {

    public interface Listener {
        void onClick();

        void onDismiss();
    }

    public Listener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.toast_message_failed_to_fetch_picture)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onClick();
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss();
    }
}
