package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import com.norsalix.art.activity.ThemeDetailActivity;

/**
 * An observer whose kind picks the job: 8 = the painting progress rows changed, so the theme's tiles are redrawn
 * with their new progress; 9 = hands the value to the wrapped function.
 */
public final class ValueObserver implements Observer<Object> {
    private final Object target;
    private final int kind;

    public ValueObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        if (kind == 8) {
            ((ThemeDetailActivity) target).paintingTaskAdapter.notifyDataSetChanged();
        } else if (kind == 9 && value != null) {
            ((kotlin.jvm.functions.Function1<Object, Object>) target).invoke(value);
        }
    }
}
