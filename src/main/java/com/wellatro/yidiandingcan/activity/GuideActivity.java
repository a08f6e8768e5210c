/*
 * Shows a swipeable four-image guide on the first launch and otherwise goes straight on to
 * MainActivity. initView reads the first-install flag through UserInfoTools. When the flag is
 * unset it leaves at once. When it is set, it builds the page views, attaches the adapter, the
 * page listener and the indicator, and wires the enter button. There are three exits: a touch that
 * ends on the last image, the enter button, and the non-first-install path. All three run through
 * toWelcome, which also clears the flag so that later launches skip the guide.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellatro.yidiandingcan.MainActivity;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    /**
     * One prebuilt ImageView per page, filled by prepareData. It stays null when the guide is
     * skipped.
     */
    private List<ImageView> mData;

    private CircleIndicator circleIndicator;

    /**
     * Enter button, shown only while the last page is selected (see onPageSelected).
     */
    private ImageView go_main_iv;
    private UserInfoTools mTools;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        go_main_iv = (ImageView) findViewById(R.id.go_main_iv);

        // mTools must exist before either branch, because toWelcome writes the flag back through
        // it.
        mTools = new UserInfoTools(this);
        boolean firstInstall = mTools.isFirstInstall();
        if (!firstInstall) {
            toWelcome();
        } else {
            prepareData();
            viewPager.setAdapter(new GuideImgAdapter());
            viewPager.addOnPageChangeListener(this);
            circleIndicator.setViewPager(viewPager);
            go_main_iv.setOnClickListener(this);
        }
    }

    @Override
    protected void init() {

    }

    /**
     * The array order is the page order. prepareData also compares against the last id, so
     * replacing that entry means updating that check too.
     */
    private int[] getImageResIds() {
        return new int[]{R.mipmap.qidong1, R.mipmap.qidong2, R.mipmap.qidong3, R.mipmap.qidong4};
    }

    private void prepareData() {
        int[] imgArr = getImageResIds();
        mData = new ArrayList<>();
        for (int imgId : imgArr) {
            ImageView imgView = new ImageView(this);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setImageResource(imgId);
            // Only the last guide image gets a touch listener. A touch that ends on it leaves the
            // guide, once.
            if (imgId == R.mipmap.qidong4) {
                imgView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            toWelcome();
                        }
                        // Returning false leaves the touch unconsumed, so the view still receives
                        // the rest of the gesture.
                        return false;
                    }
                });
            }
            mData.add(imgView);
        }
    }

    private class GuideImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports zero pages while mData is null.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager gets the prebuilt view itself, not a fresh copy. It is used as the page
            // key, which is why isViewFromObject compares by identity and destroyItem just removes
            // it.
            ImageView imageView = mData.get(position);
            container.addView(imageView);
            return imageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void toWelcome() {
        // Starts MainActivity, then clears the first-install flag, then finishes so Back cannot
        // return to the guide.
        startActivity(new Intent(this, MainActivity.class));
        mTools.setFirstInstall(false);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With four images, selecting position 3 shows the button and positions 0 to 2 hide it.
        if (position == mData.size()-1) {
            go_main_iv.setVisibility(View.VISIBLE);
        }else {
            go_main_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // Only the enter button is registered with this listener.
        switch (v.getId()) {
            case R.id.go_main_iv:
                toWelcome();
                break;
        }
    }
}
