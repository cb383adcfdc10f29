package com.norsalix.art.activity.fragment;

import androidx.fragment.app.DialogFragment;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

/**
 * The base of the app's dialogs: a title-less dialog over the transparent dialog theme, whose
 * window each dialog then sizes through {@link com.ixvonix.lib.DialogWindowUtils}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Applies the app's dialog style; called from onCreate, before the dialog is created. */
    public void initDialog() {
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme);
    }
}
