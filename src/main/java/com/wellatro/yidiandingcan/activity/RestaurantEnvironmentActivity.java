/*
 * Shows a shop's environment pages as tabs over a ViewPager. initData reads "spid" and "type" from
 * the intent, sets the header title from type, attaches the pager adapter and opens on page
 * `type`. After that, every page change copies that page's title into the header. The inner
 * adapter takes its page count and tab labels from `titles`, and creates a new fragment for each
 * position, passing `mSpid` to it.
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
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.fragment.BestChooseFragment;
import com.wellatro.yidiandingcan.fragment.EnvironmentFragment;
import com.wellatro.yidiandingcan.utils.UIUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RestaurantEnvironmentActivity extends BaseTabActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Supplies both the page count and the tab labels, and onPageSelected indexes it by position,
     * so it needs an entry for every page.
     */
    private String[] titles = UIUtils.getStringArray(R.array.restaurant_environment);

    @ViewInject(R.id.container)
    private ViewPager mViewPager;
    @ViewInject(R.id.tabs)
    private TabLayout tabLayout;

    private String mSpid;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_restaurant_envi, null);
        // Fills the @ViewInject fields from this view; mViewPager and tabLayout stay null until
        // this has run.
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mSpid = intent.getStringExtra("spid");
        // A missing extra gives -1; only 0 selects the first header title, and every other value
        // selects the second.
        int type = intent.getIntExtra("type", -1);
        if (type == 0) {
            mTabCenterText.setText("内部环境");
        } else {
            mTabCenterText.setText("甄心之选");
        }
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Tab labels come from getPageTitle, which reads `titles`.
        tabLayout.setupWithViewPager(mViewPager);
        // type also picks the first page shown; for example, 1 opens the BestChooseFragment page.
        mViewPager.setCurrentItem(type);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Replaces the title set from type with the selected page's entry in `titles`.
                mTabCenterText.setText(titles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragmet = null;
            // Pages 0 and 2 both build EnvironmentFragment and differ only in the second argument,
            // "1" or "3".
            switch (position) {
                case 0:
                    fragmet = new EnvironmentFragment(mSpid, "1");
                    break;
                case 1:
                    fragmet = new BestChooseFragment(mSpid);
                    break;
                case 2:
                    fragmet = new EnvironmentFragment(mSpid, "3");
                    break;
            }

            return fragmet;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }
    }
}
