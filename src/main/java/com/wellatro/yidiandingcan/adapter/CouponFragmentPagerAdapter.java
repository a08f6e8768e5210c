/*
 * Serves a fixed set of fragments, with their titles, to a ViewPager. Both the list and the array
 * are held by reference, so getCount follows the caller's list.
 */
package com.wellatro.yidiandingcan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of coupon lists (and of the other tabbed lists); page i is titled titles[i].
 */
public class CouponFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragments;
    private String[] mTitles;

    public CouponFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as there are fragments, or this throws
        // ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
