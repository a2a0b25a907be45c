/*
 * Serves a fixed list of fragments and titles to a ViewPager by position. getCount comes from the
 * fragment array, while getItem and getPageTitle read both arrays at the same index.
 */
package com.bravitor.teerprediction.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of a section's tabs, with their titles.
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;
    /**
     * Must be at least as long as pages, or getPageTitle throws ArrayIndexOutOfBoundsException for
     * the later tabs.
     */
    private final String[] titles;

    public TabPageAdapter(FragmentManager fm, int behavior, Fragment[] pages, String[] titles) {
        super(fm, behavior);
        this.pages = pages;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
