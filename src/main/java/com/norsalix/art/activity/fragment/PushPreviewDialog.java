/*
 * Shows a preview image for a pushed painting task and lets the user either start it or close the
 * window. It reads a task id and a preview string from the arguments and dismisses itself at once
 * if the activity is missing or either value is empty. Otherwise it loads the preview with Glide
 * and logs a window event with the task id. The color-now button calls the listener's onConfirm
 * and dismisses; the close button clears the listener first, so closing reports nothing to the
 * caller.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.DialogWindowUtils;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class PushPreviewDialog extends BaseDialogFragment {

    public static final int mode = 0;

    /**
     * Set by the opener after construction; a null listener makes color-now only dismiss, and
     * close always sets it to null.
     */
    @Nullable
    public PushPreviewListener listener;

    public AppCompatImageView previewView;

    public interface PushPreviewListener {
        void onConfirm();

        void onCancel();
    }

    public PushPreviewDialog() {
        /* Required empty public constructor */
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_push_preview, container);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                DialogWindowUtils.setupWindow(window);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        final FragmentActivity activity = getActivity();
        // Without an activity the dialog closes instead of staying open over an unbound layout.
        if (activity == null) {
            dismissAllowingStateLoss();
            return;
        }

        final Bundle args = getArguments();
        final String taskId = args == null ? null : args.getString("extra_task_id");
        final String preview = args == null ? null : args.getString("extra_task_preview");
        // TextUtils.isEmpty is true for both null and "", so a missing bundle, a missing key or an
        // empty value each close the dialog before anything is shown or logged.
        final boolean isInvalid = TextUtils.isEmpty(taskId)
                || TextUtils.isEmpty(preview);
        if (isInvalid) {
            dismissAllowingStateLoss();
            return;
        }

        /*
         * View Zone
         */
        View ivPreview = view.findViewById(R.id.iv_preview);
        Intrinsics.checkNotNullExpressionValue(ivPreview, "view.findViewById(R.id.iv_preview)");
        previewView = (AppCompatImageView) ivPreview;
        // The preview is loaded only while the activity still passes the router's context check;
        // otherwise the image view stays empty.
        if (ActivityRouter.isContextValid(activity)) {
            Glide.with(activity)
                    .load(preview)
                    .into(previewView);
        }

        /*
         * Analytics Zone
         */
        Analytics.logEvent(BundleUtils.of("push_id", taskId), "Push_Window_onCreate");

        View ivClose = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(ivClose, "view.findViewById(R.id.iv_close)");
        ivClose.setOnClickListener(v -> {
            // The listener is dropped before dismissing, so no callback runs when the user closes
            // the window.
            listener = null;
            dismissAllowingStateLoss();
        });

        View tvColorNow = view.findViewById(R.id.tv_color_now);
        Intrinsics.checkNotNullExpressionValue(tvColorNow, "view.findViewById(R.id.tv_color_now)");
        tvColorNow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismissAllowingStateLoss();
        });
    }

}
