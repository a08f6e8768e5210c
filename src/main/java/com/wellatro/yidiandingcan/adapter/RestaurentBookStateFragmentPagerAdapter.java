/*
 * Pager for the booking-state pages: the caller's fragments are titled in order from
 * R.array.book_state, so the list and that array must line up one to one.
 */
package com.wellatro.yidiandingcan.adapter;

import android.support.v4.app.FragmentManager;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.fragment.RestaurentBookStateFragment;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

/**
 * 餐厅订座 pages: one RestaurentBookStateFragment per state, titled from R.array.book_state.
 */
public class RestaurentBookStateFragmentPagerAdapter extends CouponFragmentPagerAdapter {

    public RestaurentBookStateFragmentPagerAdapter(FragmentManager fm, List<RestaurentBookStateFragment> fragments) {
        super(fm, fragments, UIUtils.getStringArray(R.array.book_state));
    }
}
