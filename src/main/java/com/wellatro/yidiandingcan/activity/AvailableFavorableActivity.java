/*
 * Shows the coupons usable for an order as two swipeable tabs. Each tab is an OrderCouponFragment
 * for the same uid and pid from the intent, with type 2 first and type 1 second. Tab titles come
 * from the available_favorable_type string array, matched by page position.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.fragment.OrderCouponFragment;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AvailableFavorableActivity extends BaseTabActivity {
    private static final String TAG = AvailableFavorableActivity.class.getSimpleName();
    @ViewInject(R.id.cash_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.cash_viewpager)
    private ViewPager mViewPager;
    private OrderCouponFragmentAdapter mAdapter;
    private List<OrderCouponFragment> mFragments;
    /**
     * Read when the activity object is constructed. It must hold at least as many entries as
     * mFragments, here two, or getPageTitle fails with an index error.
     */
    private String[] titles = UIUtils.getStringArray(R.array.available_favorable_type);
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_coupon,null);
        x.view().inject(this,view);
        return view;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid");
        String pid = intent.getStringExtra("pid");
        mTabCenterText.setText("可用优惠");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mFragments = new ArrayList<>();
        // Page order is fixed here: index 0 is type 2 and index 1 is type 1, matching titles[0]
        // and titles[1].
        mFragments.add(new OrderCouponFragment(uid,2,pid));
        mFragments.add(new OrderCouponFragment(uid,1,pid));
        mAdapter = new OrderCouponFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }
    /**
     * Serves fragments from the prebuilt list and never creates new ones, so getCount is always
     * the list size.
     */
    private class OrderCouponFragmentAdapter extends FragmentPagerAdapter {
        public OrderCouponFragmentAdapter(FragmentManager fm) {
            super(fm);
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
            return titles[position];
        }
    }
}
