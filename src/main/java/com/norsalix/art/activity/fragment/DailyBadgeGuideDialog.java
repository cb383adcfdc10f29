package com.norsalix.art.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvonix.lib.GuideDialogListener;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * The daily-badge guide: tells the user about the daily badges and offers to open the daily tab.
 * Its buttons report to {@link #listener}.
 */
public class DailyBadgeGuideDialog extends BaseDialogFragment {

    /** The guide's kind, read by DailyBadgeGuideHelper before it shows the dialog. */
    public static final int FLAG = 1;

    public GuideDialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_daily_badge_guide, container, false);
        view.findViewById(R.id.tv_go).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onNegativeClick();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
