/*
 * Reads the serialized brief from the "latestTaskInfo" argument, loads its preview with Glide and
 * wires the button and the close. Without that brief, the preview is hidden, the button reads as
 * all done and tapping it only dismisses. With it, the button dismisses first and then passes the
 * brief to selectListener, if one is set.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.Function1;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * Shown when a finished day is tapped in the daily calendar: it offers the latest day not yet
 * finished ("latestTaskInfo"); its button hands that picture to [selectListener], or only closes
 * when every day is finished.
 */
public final class DailyImageDialog extends BaseDialogFragment {
    /**
     * Static, so every instance shares one value; nothing in this class reads or writes it.
     */
    public static int defaultPosition = 0;

    /**
     * A plain field, not kept across recreation: a dialog rebuilt by the system has no listener,
     * so its button only dismisses.
     */
    @Nullable
    public Function1 selectListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_daily_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments and a missing key both give null, which is the all-done case.
        PaintingTaskBrief latest = getArguments() == null ? null : (PaintingTaskBrief) getArguments().getSerializable("latestTaskInfo");
        ImageView preview = view.findViewById(R.id.iv_preview);
        TextView button = view.findViewById(R.id.tv_color_it);
        if (latest == null) {
            preview.setVisibility(View.GONE);
            button.setText(R.string.daily_image_all_done);
        } else {
            Glide.with(preview).load(latest.getPreview()).into(preview);
        }
        button.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (latest != null && selectListener != null) {
                selectListener.invoke(latest);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
