package com.wellatro.yidiandingcan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it has been scrolled to the end of its content, so
 * the screen can load the next page.
 */
public class RefreshScrollView extends ScrollView {

    private onListener mListener;

    public interface onListener {
        void scrollToBottom();
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnListener(onListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // Repeated calls at the bottom are fine: the callers guard with their loading flag.
        if (mListener != null && child != null && t > oldt
                && child.getMeasuredHeight() <= t + getHeight()) {
            mListener.scrollToBottom();
        }
    }
}
