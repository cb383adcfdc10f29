package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvonix.lib.Function1;

import kotlin.Unit;

/**
 * My Work's four pages: in progress, done, collection and upload, each a LocalTaskListFragment.
 */
public final class MyWorkPagerAdapter extends FragmentPagerAdapter {

    public final Context context;
    /** Told when a page is highlighted (true) or back to normal (false). */
    public Function1<Boolean, Unit> highlightListener;
    /** Handed to each page, which calls it when its list scrolls. */
    public LocalTaskListFragment.ScrollCallback scrollCallback;

    private final SparseArray<Fragment> pages = new SparseArray<>();

    public MyWorkPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return LocalTaskListFragment.newInstance(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof LocalTaskListFragment) {
            ((LocalTaskListFragment) fragment).scrollCallback = scrollCallback;
        }
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page at [position] while it exists, else null. */
    @Nullable
    public Fragment getFragment(int position) {
        return pages.get(position);
    }
}
