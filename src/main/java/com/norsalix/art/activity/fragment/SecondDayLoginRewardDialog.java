/*
 * Inflates the second-day reward layout inside the shared base dialog and wires its only button to
 * dismiss it.
 */
package com.norsalix.art.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

/** The welcome-back dialog shown once on the second day after install; its button closes it. */
public class SecondDayLoginRewardDialog extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_second_day_login_reward, container, false);
        // dismissAllowingStateLoss lets a tap that arrives after the activity saved its state
        // still close the dialog instead of throwing.
        view.findViewById(R.id.tv_get_it).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
