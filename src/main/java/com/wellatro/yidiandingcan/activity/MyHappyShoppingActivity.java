/*
 * Hosts three pages of the same fragment type, one per status code, in a tab bar bound to a view
 * pager. Every fragment gets the user id from this activity's intent.
 */
package com.wellatro.yidiandingcan.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.MyHappyShopFragmentPagerAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.fragment.MyHappyShoppingFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyHappyShoppingActivity extends BaseTabActivity {

    @ViewInject(R.id.cash_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.cash_viewpager)
    private ViewPager mViewPager;

    private String mUserid;
    private MyHappyShopFragmentPagerAdapter mAdapter;
    /**
     * Status codes handed to the fragments. The order in which the fragments are added sets the
     * tab order: COMMING, then SUCCESS, then FAILED.
     */
    public static final int TYPE_COMMING = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_FAILED = 3;
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_my_happy_shopping, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mUserid = getIntent().getStringExtra("id");
        mTabCenterText.setText("抢先登场");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        List<MyHappyShoppingFragment> fragments = new ArrayList<MyHappyShoppingFragment>();

        fragments.add(new MyHappyShoppingFragment(TYPE_COMMING, mUserid));
        fragments.add(new MyHappyShoppingFragment(TYPE_SUCCESS, mUserid));
        fragments.add(new MyHappyShoppingFragment(TYPE_FAILED, mUserid));
        // The adapter receives the ready-made list, so each page is one of these three instances.
        mAdapter = new MyHappyShopFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager links tab taps and page swipes; the next call rebuilds the tabs from
        // the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    protected void clickLeft() {
        super.clickLeft();
        this.finish();
    }
}
