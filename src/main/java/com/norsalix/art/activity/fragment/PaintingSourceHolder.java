package com.norsalix.art.activity.fragment;

import androidx.fragment.app.Fragment;

import com.norsalix.art.model.PaintingTaskBrief;

import java.util.ArrayList;

/**
 * A tab that lists daily pictures and opens them: the calendar dialog shown over it reads its
 * pictures and hands the chosen one to its [itemListener]. [currentSource] names where the painting
 * screen was last opened from ("daily", "push", ...); the painting screen reads and clears it.
 */
public abstract class PaintingSourceHolder extends Fragment {
    public static String currentSource;

    public ItemListener itemListener;

    public abstract ArrayList<PaintingTaskBrief> getTaskList();

    public interface ItemListener {
        void onItemSelected(int position, PaintingTaskBrief task);
    }
}
