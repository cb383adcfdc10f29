/*
 * Binds the task dialog layout. inflate creates the view tree, and bind finds the close button,
 * the two lists and the reminder switch by id, throwing as soon as any one is missing. The
 * constructor and getRoot only store and return what bind found.
 */
package com.ixvonix.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.jetbrains.annotations.NotNull;

/**
 * View binding of layout/dialog_task_layout.xml, as ViewBinding generates it.
 */
public final class DialogTaskLayoutBinding implements ViewBinding {

    @NotNull
    private final ConstraintLayout rootView;

    @NotNull
    public final ImageView ivClose;

    /**
     * Two separate lists, each of which needs its own adapter and layout manager from the caller
     * before it shows anything.
     */
    @NotNull
    public final RecyclerView rvSign;

    @NotNull
    public final RecyclerView rvTask;

    @NotNull
    public final SwitchCompat switchRemindMe;

    public DialogTaskLayoutBinding(@NotNull ConstraintLayout rootView, @NotNull ImageView ivClose, @NotNull RecyclerView rvSign, @NotNull RecyclerView rvTask, @NotNull SwitchCompat switchRemindMe) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvSign = rvSign;
        this.rvTask = rvTask;
        this.switchRemindMe = switchRemindMe;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static DialogTaskLayoutBinding inflate(@NotNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the root itself, so attachToParent true needs a
        // non-null parent; with false, the root comes back detached.
        View root = inflater.inflate(R.layout.dialog_task_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static DialogTaskLayoutBinding bind(@NotNull View rootView) {
        // Searches the root's descendants by id. A missing view throws NullPointerException
        // carrying the resource's full name, and since the checks run in this order, only the
        // first missing view is reported.
        ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_close));
        }
        RecyclerView rvSign = ViewBindings.findChildViewById(rootView, R.id.rv_sign);
        if (rvSign == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_sign));
        }
        RecyclerView rvTask = ViewBindings.findChildViewById(rootView, R.id.rv_task);
        if (rvTask == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_task));
        }
        SwitchCompat switchRemindMe = ViewBindings.findChildViewById(rootView, R.id.switch_remind_me);
        if (switchRemindMe == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_remind_me));
        }
        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        return new DialogTaskLayoutBinding((ConstraintLayout) rootView, ivClose, rvSign, rvTask, switchRemindMe);
    }
}
