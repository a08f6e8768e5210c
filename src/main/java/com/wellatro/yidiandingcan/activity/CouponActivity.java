/*
 * Shows the user's coupons on two tabs, each backed by a CouponFragment page in a ViewPager. The
 * tab titles come from the use_state string array. The back arrow in the tab bar closes the
 * screen.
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

public class CouponActivity extends BaseTabActivity {

    /**
     * 优惠券
     */
    private static final String TAG = CouponActivity.class.getSimpleName();
    @ViewInject(R.id.cash_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.cash_viewpager)
    private ViewPager mViewPager;
    private CouponFragmentPagerAdapter mAdapter;

    /**
     * Read when the activity is constructed. It must have at least two entries, since initData
     * uses indexes 0 and 1.
     */
    private String[] titles = UIUtils.getStringArray(R.array.use_state);

    @Override
    protected View setBaseView() {
        View inflate = View.inflate(this, R.layout.activity_coupon, null);
        x.view().inject(this, inflate);
        return inflate;
    }

    @Override
    protected void initData() {
        mTabCenterText.setText("优惠券");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        List<CouponFragment> fragmentList = new ArrayList<>();
        // The two pages differ only in their first argument, 0 and 1; the other two arguments are
        // the same for both.
        fragmentList.add(new CouponFragment(0, 2, false));
        fragmentList.add(new CouponFragment(1, 2, false));

        mTabLayout.addTab(mTabLayout.newTab().setText(titles[0]), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[1]), false);
        mAdapter = new CouponFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewPager.setAdapter(mAdapter);
        // Links the tabs to the pager so that selecting a tab and swiping pages stay in step.
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
        mTabLayout.setTabsFromPagerAdapter(mAdapter);//给Tabs设置适配器

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }
}
