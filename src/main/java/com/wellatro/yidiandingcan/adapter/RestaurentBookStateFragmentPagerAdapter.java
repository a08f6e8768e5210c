package com.wellatro.yidiandingcan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.fragment.RestaurentBookStateFragment;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

/**
 * 餐厅订座 pages: one RestaurentBookStateFragment per state, titled from R.array.book_state.
 */
public class RestaurentBookStateFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<RestaurentBookStateFragment> mFragments;
    private String[] mTitles = UIUtils.getStringArray(R.array.book_state);

    public RestaurentBookStateFragmentPagerAdapter(FragmentManager fm, List<RestaurentBookStateFragment> fragments) {
        super(fm);
        mFragments = fragments;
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
        return mTitles[position];
    }
}
