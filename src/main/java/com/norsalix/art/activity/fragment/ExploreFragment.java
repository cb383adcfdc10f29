package com.norsalix.art.activity.fragment;

import androidx.fragment.app.Fragment;

import com.ixvonix.lib.OfflineDialog;

/**
 * The explore screen, of which this version holds only what OfflineWindowCallback uses: the offline dialog it
 * shows, if any. Nothing in this version opens it.
 */
public class ExploreFragment extends Fragment {
    public OfflineDialog offlineDialog;
}
