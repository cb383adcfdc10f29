package com.ixvonix.lib;

import androidx.fragment.app.Fragment;

/**
 * A tab of the main screen. The main screen asks the shown tab to scroll back to its top when its
 * tab is selected again.
 */
public abstract class BaseTabFragment extends Fragment {

    public abstract void scrollToTop();
}
