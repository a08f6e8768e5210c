/*
 * Shows the cash-coupon screen as two swipeable CouponFragment pages, one per tab, with tab labels
 * from the use_state string array. initData builds both fragments and hands them, with the titles,
 * to CouponFragmentPagerAdapter. It then links the TabLayout to the ViewPager so that tab taps and
 * swipes stay in step.
 */
package com.wellatro.yidiandingcan.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.CouponFragmentPagerAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.fragment.CouponFragment;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * des:现金卷界面
 */
public class CashActivity extends BaseTabActivity{

    private final static String TAG = CashActivity.class.getSimpleName();

    @ViewInject(R.id.cash_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.cash_viewpager)
    private ViewPager mViewPager;
    /**
     * This array is read when the activity object is built. Indexes 0 and 1 label the two tabs, so
     * the array needs at least two entries.
     */
    private String[] titles = UIUtils.getStringArray(R.array.use_state);
    private CouponFragmentPagerAdapter mAdapter;
    @Override
    protected View setBaseView() {
        View mView = View.inflate(this, R.layout.activity_cash, null);
        x.view().inject(this, mView);
        return mView;
    }

    @Override
    protected void initData() {
        mTabCenterText.setText("现金券");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        // Page order matters: the fragment at index 0 pairs with titles[0], which is the tab
        // selected first.
        List<CouponFragment> fragments = new ArrayList<>();
        fragments.add(new CouponFragment(0,1,false));
        fragments.add(new CouponFragment(1,1,false));

        mTabLayout.addTab(mTabLayout.newTab().setText(titles[0]),true);
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[1]),false);

        mAdapter = new CouponFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager ties tab selection to page swipes in both directions and takes its
        // tab labels from the adapter's page titles.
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
}
