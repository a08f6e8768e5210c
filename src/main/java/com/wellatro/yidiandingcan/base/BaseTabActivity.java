/*
 * Base screen with a three-part tab bar above a content frame. initView inflates
 * activity_tab_base, binds the bar's views, places the subclass's view from setBaseView into the
 * frame and routes clicks on the left, center and right areas to hooks that subclasses may
 * override. init hands off to the subclass's initData. The bar's texts and images are open to
 * subclasses through protected fields once findView has run.
 */
package com.wellatro.yidiandingcan.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;

public abstract class BaseTabActivity extends BaseActivity {
    protected FrameLayout mBaseContainer;

    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    private LinearLayout mCenterLayout;

    /**
     * Protected so subclasses can set the tab labels and icons; these fields stay null until
     * initView has run findView.
     */
    protected TextView mTabLeftText;
    protected TextView mTabCenterText;
    protected TextView mTabRightText;

    protected ImageView mTabLeftImage;
    protected ImageView mTabCenterImage;
    protected ImageView mTabRightImage;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tab_base);
        findView();
        mBaseContainer.addView(setBaseView());
        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeft();
            }
        });
        mRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRight();
            }
        });
        mCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCenter();
            }
        });
    }

    @Override
    protected void init() {
        initData();
    }


    private void findView() {
        mBaseContainer = (FrameLayout) findViewById(R.id.base_tab_container);

        mLeftLayout = (LinearLayout) findViewById(R.id.base_tab_left_linear);
        mRightLayout = (LinearLayout) findViewById(R.id.base_tab_right_linear);
        mCenterLayout = (LinearLayout) findViewById(R.id.base_tab_center_linear);

        mTabLeftText = (TextView) findViewById(R.id.base_tab_left_tv);
        mTabCenterText = (TextView) findViewById(R.id.base_tab_center_tv);
        mTabRightText = (TextView) findViewById(R.id.base_tab_right_tv);

        mTabLeftImage = (ImageView) findViewById(R.id.base_tab_left_iv);
        mTabCenterImage = (ImageView) findViewById(R.id.base_tab_center_iv);
        mTabRightImage = (ImageView) findViewById(R.id.base_tab_right_iv);
    }


    /**
     * Called from init; subclasses load their data here.
     */
    protected abstract void initData();

    /**
     * The returned view is added as a child of the container frame, so it must not already have a
     * parent; addView throws IllegalStateException for a view that is attached elsewhere.
     */
    protected abstract View setBaseView();

    /**
     * Empty by default, so a tab area whose hook a subclass does not override does nothing when
     * clicked.
     */
    protected void clickLeft() {
    }

    protected void clickCenter() {
    }

    protected void clickRight() {
    }
}
