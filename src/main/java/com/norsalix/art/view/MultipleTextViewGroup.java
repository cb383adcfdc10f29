package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.norsalix.art.model.HotWord;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapping row of search words (recent or suggested), one chip each; a tap reports the word's
 * position.
 */
public final class MultipleTextViewGroup extends ChipGroup {

    /** Told which word was tapped. */
    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(@NotNull View view, int position);
    }

    @NotNull
    private List<HotWord> tagItems = new ArrayList<>();
    @Nullable
    private OnMultipleTVItemClickListener listener;

    public MultipleTextViewGroup(@NotNull Context context) {
        this(context, null);
    }

    public MultipleTextViewGroup(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows list as the words, as a posted update does. */
    public static void bindTextList(@NotNull MultipleTextViewGroup group, @NotNull List<HotWord> list) {
        group.setTagItems(list);
        group.refreshItems();
    }

    @NotNull
    public List<HotWord> getTagItems() {
        return tagItems;
    }

    /** The words to show; shown on the next refreshItems(). */
    public void setTagItems(@NotNull List<HotWord> items) {
        tagItems = items;
    }

    public void setOnMultipleTVItemClickListener(@Nullable OnMultipleTVItemClickListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the chips from the words. */
    public void refreshItems() {
        removeAllViews();
        for (int i = 0; i < tagItems.size(); i++) {
            final int position = i;
            Chip chip = new Chip(getContext());
            chip.setText(tagItems.get(i).getTitle());
            chip.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMultipleTVItemClick(v, position);
                }
            });
            addView(chip);
        }
    }
}
