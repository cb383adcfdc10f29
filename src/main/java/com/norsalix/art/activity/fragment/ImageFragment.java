package com.norsalix.art.activity.fragment;

import androidx.fragment.app.Fragment;

/**
 * A picture page of another version: this version names only its log tag (DispatchTask type 2 reads it);
 * nothing creates it.
 */
public class ImageFragment extends Fragment {
    public static final String TAG = "ImageFragment";
}
