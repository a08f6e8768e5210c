/*
 * Shows a user's bookings in two tabs over a ViewPager. The user id comes from the "id" extra, or
 * from the stored user when that extra is empty. Two RestaurentBookStateFragments share that id
 * and differ by state, 1 or 2. They are handed in that order to the pager adapter, which drives
 * the tabs.
 */
package com.wellatro.yidiandingcan.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.RestaurentBookStateFragmentPagerAdapter;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.fragment.RestaurentBookStateFragment;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 餐厅订座
 */
public class RestaurentBookActivity extends BaseTabActivity {

    @ViewInject(R.id.restaurent_book_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.restaurent_book_viewpager)
    private ViewPager mViewPager;

    private RestaurentBookStateFragmentPagerAdapter mAdapter;
    private String[] titles = UIUtils.getStringArray(R.array.book_state);
    private String mUserid;


    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_restaurent_book, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mUserid = getIntent().getStringExtra("id");
        // A missing or empty extra falls back to the stored user id, so this screen can open
        // without an id.
        if (StringUtils.isEmpty(mUserid)) {
            UserInfoTools infoTools = new UserInfoTools(this);
            mUserid = infoTools.getUserid();
        }
        mTabCenterText.setText("餐厅订座");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        List<RestaurentBookStateFragment> fragments = new ArrayList<>();
        // The first argument picks which booking list the page shows, and the page order matches
        // the order in `titles`.
        fragments.add(new RestaurentBookStateFragment(1, mUserid));
        fragments.add(new RestaurentBookStateFragment(2, mUserid));


        // The tab labels shown after setup come from the adapter, because setupWithViewPager and
        // setTabsFromPagerAdapter rebuild the tab list from it.
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[0]), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[1]), false);

        mAdapter = new RestaurentBookStateFragmentPagerAdapter(getSupportFragmentManager(), fragments);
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
}
