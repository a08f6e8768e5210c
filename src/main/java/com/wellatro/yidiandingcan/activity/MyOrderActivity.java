/*
 * Shows the user's orders as five tabbed pages, each an order fragment for the same user id with a
 * different type code. A private pager adapter serves those prebuilt fragments by position and
 * takes each tab title from a string array at the same index.
 */
package com.wellatro.yidiandingcan.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.fragment.OrderFragment;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyOrderActivity extends BaseTabActivity {

    @ViewInject(R.id.my_order_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.my_order_viewpager)
    private ViewPager mViewPager;
    private String mUserid;
    private OrderAdapter mAdapter;
    /**
     * Tab titles are looked up by page position, so the array needs at least five entries in the
     * same order as the fragments.
     */
    private String[] titles = UIUtils.getStringArray(R.array.order_state);
    /**
     * Codes 0 to 4 equal the page positions, e.g. TYPE_BACK_MONEY is code 3 and also the fourth
     * page, at position 3.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_PAY_MONEY = 1;
    public static final int TYPE_TAKE_GOODS = 2;
    public static final int TYPE_BACK_MONEY = 3;
    public static final int TYPE_FINISH = 4;
    private List<Fragment> mOrderFragments;
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_my_order, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mUserid = getIntent().getStringExtra("id");

        mTabCenterText.setText("我的订单");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mOrderFragments = new ArrayList<>();
        // The add order fixes the page order that the titles array has to match.
        mOrderFragments.add(new OrderFragment(mUserid, TYPE_ALL));
        mOrderFragments.add(new OrderFragment(mUserid, TYPE_PAY_MONEY));
        mOrderFragments.add(new OrderFragment(mUserid, TYPE_TAKE_GOODS));
        mOrderFragments.add(new OrderFragment(mUserid, TYPE_BACK_MONEY));
        mOrderFragments.add(new OrderFragment(mUserid, TYPE_FINISH));

        mAdapter = new OrderAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // Fixed mode gives every tab the same width with no scrolling, so all five titles share
        // the bar.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        this.finish();
    }

    /**
     * Serves the prebuilt fragment list instead of creating pages, so getItem returns the same
     * instance for a given position every time.
     */
    private class OrderAdapter extends FragmentPagerAdapter{

        public OrderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mOrderFragments.get(position);
        }

        @Override
        public int getCount() {
            return mOrderFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 2 returns titles[2], the third entry of order_state.
            return titles[position];
        }
    }
}
