/*
 * Shows a princess-event dialog in one of two modes chosen by the "type" argument. "video" shows a
 * get-hearts button and loads a rewarded-video placement. Any other value, or none, shows a go
 * button and records that the guide was shown. onCreateView inflates the layout and prepares the
 * window; onViewCreated finds the views and applies the chosen mode's background, image, text,
 * visibility and listeners. The videoController placement follows the fragment lifecycle: it is
 * marked foreground in onResume, background in onPause, and destroyed in onDestroyView.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.CloseButtonListener;
import com.ixvonix.lib.DialogWindowUtils;
import com.ixvonix.lib.EventRunnable;
import com.ixvonix.lib.GuideClickListener;
import com.ixvonix.lib.IapClickListener;
import com.ixvonix.lib.AdPlacement;
import com.ixvonix.lib.AdPlacements;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.PrincessEventInfo;
import com.norsalix.art.view.LoadingView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class PrincessEventGuideDialogFragment extends BaseDialogFragment {

    @Nullable
    public PrincessEventListener listener;

    public ConstraintLayout clContainer;
    public AppCompatImageView ivClose;
    public AppCompatImageView ivImage;
    public AppCompatTextView tvDescription;
    public AppCompatTextView tvGo;
    public ConstraintLayout clGetHearts;
    public LoadingView loadingView;

    @NotNull
    public AdPlacement videoController = AdPlacements.rewardedVideo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_princess_event_guide, container);
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                // The window is configured only when a dialog and its window exist.
                DialogWindowUtils.setupWindow(window);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The placement is released together with the view, after the superclass teardown.
        videoController.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isForeground is false while the fragment is paused and set back to true in onResume.
        videoController.isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        videoController.isForeground = true;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        clContainer = view.findViewById(R.id.cl_container);
        ivClose = view.findViewById(R.id.iv_close);
        ivImage = view.findViewById(R.id.iv_image);
        tvDescription = view.findViewById(R.id.tv_description);
        tvGo = view.findViewById(R.id.tv_go);
        clGetHearts = view.findViewById(R.id.cl_get_hearts);
        loadingView = view.findViewById(R.id.loading);
        // The loading view's background is made transparent so the dialog underneath stays
        // visible.
        loadingView.setBackgroundColor(Color.TRANSPARENT);


        // Comparing from the constant side means a null type or missing arguments selects the
        // guide branch instead of throwing.
        if ("video".equals(getArguments() != null ? getArguments().getString("type") : null)) {
            clContainer.setBackgroundResource(R.drawable.bg_princess_event_ad_dialog);
            tvGo.setVisibility(View.GONE);
            clGetHearts.setVisibility(View.VISIBLE);
            tvDescription.setText(getString(R.string.princess_event_end_dialog_description));
            ivImage.setImageResource(R.drawable.img_princess_event_video_dialog);

            // Each button gets a library listener built from this fragment and its own code.
            ivClose.setOnClickListener(new CloseButtonListener(this, 13));
            clGetHearts.setOnClickListener(new EventRunnable(this, 7));

            FragmentActivity activity = getActivity();
            if (null != activity) {
                // The placement is loaded only when an activity exists, with null as the second
                // argument.
                videoController.load(activity, null);
            }
            Analytics.logEvent("PrincessEvent_VideoDialog_show");
        } else {
            clContainer.setBackgroundResource(R.drawable.bg_princess_event_guide_dialog);
            tvGo.setVisibility(View.VISIBLE);
            clGetHearts.setVisibility(View.GONE);
            tvDescription.setText(getString(R.string.princess_event_guide_description));
            ivImage.setImageResource(R.drawable.img_princess_event_guide_dialog);

            ivClose.setOnClickListener(new IapClickListener(this, 5));
            tvGo.setOnClickListener(new GuideClickListener(this, 9));
            // Only the guide branch records the shown guide; the video branch records nothing
            // here.
            PrincessEventInfo.Companion.getPrincessEventInfo().recordShownGuideDialog();
            Analytics.logEvent("PrincessEvent_GuideDialog_show");
        }
    }

    /**
     * Callback type for the public listener field, with a single no-argument onDismiss.
     */
    public interface PrincessEventListener {

        void onDismiss();

    }

}
