/*
 * Withdrawal history screen with two tabs for the user id in the "id" extra. initData builds two
 * WithDrawRecordFragment pages, given 0 and 1 as their first argument, and serves them through the
 * inner FragmentPagerAdapter. The TabLayout is linked to the ViewPager and takes its tab titles
 * from the R.array.withdraw_state entries at the same positions. The layout inflated is
 * activity_coupon, which supplies the tab and pager ids.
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
import com.wellatro.yidiandingcan.fragment.WithDrawRecordFragment;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 提现记录
 */
public class WithDrawRecordActivity extends BaseTabActivity {
    @ViewInject(R.id.cash_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.cash_viewpager)
    private ViewPager mViewPager;
    private FragmentWithDrawAdapter mAdapter;
    private List<WithDrawRecordFragment> mFragments;
    /**
     * getPageTitle indexes this array by position, so it needs at least as many entries as
     * mFragments holds (two).
     */
    private String[] titles = UIUtils.getStringArray(R.array.withdraw_state);

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_coupon, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        String userid = getIntent().getStringExtra("id");
        mTabCenterText.setText("提现记录");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mFragments = new ArrayList<>();
        // The pages differ only in the first argument, 0 or 1, and both get the same user id.
        mFragments.add(new WithDrawRecordFragment(0, userid));
        mFragments.add(new WithDrawRecordFragment(1, userid));

        mAdapter = new FragmentWithDrawAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    /**
     * Nothing on this screen registers this listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }


    /**
     * Reads mFragments from the activity, so the list must be filled before setAdapter, as
     * initData does.
     */
    private class FragmentWithDrawAdapter extends FragmentPagerAdapter{
        public FragmentWithDrawAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance kept in the list rather than building a new fragment.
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
