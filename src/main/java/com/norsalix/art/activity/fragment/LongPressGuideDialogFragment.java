/*
 * Shows a long-press guide dialog with a close icon and a "get it" button, each handled by a
 * library listener built from this fragment and a code. onCreateView inflates the layout and sets
 * up the dialog window. onViewCreated finds the views, applies one font to both text views,
 * attaches the listeners, logs the show event and saves a shown flag. onViewCreated does all of
 * this only when the fragment has an activity.
 */
package com.norsalix.art.activity.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.DialogWindowUtils;
import com.ixvonix.lib.EventRunnable;
import com.ixvonix.lib.GiftClickListener;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.PreferenceStore;
import com.ixvonix.lib.TypefaceHelper;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LongPressGuideDialogFragment extends BaseDialogFragment {

    public AppCompatTextView tvDescription;
    public AppCompatTextView tvGetIt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The two-argument inflate attaches the view to container when container is not null.
        View view = inflater.inflate(R.layout.dialog_long_press_guide, container);
        // getDialog can be null, for example when the fragment is not shown as a dialog; the
        // window is then left as is.
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                DialogWindowUtils.setupWindow(window);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Without an activity, no listener is attached and the shown flag is not written.
        if (activity == null) return;

        AppCompatImageView ivCancel = view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new EventRunnable(this, 3));

        tvDescription = view.findViewById(R.id.tv_description);
        // One typeface is loaded and shared by the description and the button.
        Typeface typeface = TypefaceHelper.getTypeface(activity, "dmf-cantell-book.ttf");
        tvDescription.setTypeface(typeface);

        tvGetIt = view.findViewById(R.id.tv_get_it);
        tvGetIt.setTypeface(typeface);

        tvGetIt.setOnClickListener(new GiftClickListener(this, 3));

        Analytics.logEvent("LongPress_GuideWindow_onCreate");
        // The flag is written first, then PreferenceStore.notifyChanged is called with the same
        // activity.
        PreferenceUtils.putBoolean(activity, "prefLongPressGuideShown", true);
        PreferenceStore.notifyChanged(activity, "type_shared_preference");
    }
}
