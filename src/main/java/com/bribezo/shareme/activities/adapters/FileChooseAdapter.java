package com.bribezo.shareme.activities.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over the chooser's pages. Page i is fragments.get(i), so the order of the list fixes the
 * tab indexes the activity and the navigation bar use.
 */
public class FileChooseAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    /**
     * behavior goes to FragmentPagerAdapter unchanged. The list is kept, not copied, so later
     * changes to it change the pages.
     */
    public FileChooseAdapter(ArrayList<Fragment> fragments, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
