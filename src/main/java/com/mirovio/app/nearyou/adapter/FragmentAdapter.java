/*
 * Feeds a view pager from a list of fragments: the pager gets the page count and each page from
 * that list, so pages appear in the order addFragment received them.
 */
package com.mirovio.app.nearyou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, in the order they are added.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Adding a fragment after the pager has read the count needs a notifyDataSetChanged call,
     * which this class does not make.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
