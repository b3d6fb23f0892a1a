/*
 * Page n is element n of the array, and the page count is the array length; the array is kept as
 * it is passed in.
 */
package com.privotia.xxllibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ViewPager 的页面就是给定的 Fragment 数组
 */
public class MainVPAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;

    public MainVPAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the same instance on every call instead of building a new fragment.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
