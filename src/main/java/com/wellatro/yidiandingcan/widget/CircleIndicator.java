/*
 * Keeps a row of dot images in step with a ViewPager. setViewPager rebuilds one ImageView per
 * adapter page and attaches a single listener; each later page change calls select, which sets
 * dot_selected on the current position's dot and dot_normal on all the others.
 */
package com.wellatro.yidiandingcan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.utils.UIUtils;

/**
 * One dot per page of a ViewPager, the current page's dot highlighted.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager mViewPager;

    /**
     * One listener instance is kept for the view's life so it can be removed from the previous
     * pager before it is added to the next one.
     */
    private final ViewPager.SimpleOnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Makes the dots for the pager's pages; call it again when the pages change. */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager first stops its page changes from moving these dots after a
        // switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        // A pager without an adapter gets no dots.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(UIUtils.dip2px(12), UIUtils.dip2px(12));
            // The first dot has no left margin, so the centred row spans only the dots; each later
            // dot sits 10 dp after the one before it.
            params.leftMargin = i == 0 ? 0 : UIUtils.dip2px(10);
            addView(dot, params);
        }
        viewPager.addOnPageChangeListener(mListener);
        // onPageSelected fires only on later changes, so the dot of the page already showing is
        // marked here.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // A position at or past the child count matches no dot, so every dot then shows as normal.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? R.mipmap.dot_selected : R.mipmap.dot_normal);
        }
    }
}
