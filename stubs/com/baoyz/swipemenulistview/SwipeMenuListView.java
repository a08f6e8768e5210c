// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which Maven Central
// does not serve: a ListView whose rows show their menu items beside the row when the row is
// swiped (dragged or flung sideways), and that reports a tapped item to onMenuItemClick.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Unlike the library, whose rows slide their content aside with an animation to reveal the menu,
 * this stub only switches the menu view between gone and visible. The menu appears at once, and
 * the content beside it narrows to make room.
 */
public class SwipeMenuListView extends ListView {

    /** The menu sits at the row's right end and opens on a swipe to the left. */
    public static final int DIRECTION_LEFT = 1;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private int mDirection = DIRECTION_LEFT;

    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mDownPosition = INVALID_POSITION;
    private boolean mSwiping;
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    /**
     * Any int is stored, and startSwipe uses only its sign. The library also has DIRECTION_RIGHT
     * (-1), which puts the menu at the row's left end; here -1 opens the menu on a rightward
     * swipe, but the menu stays at the right end.
     */
    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (track(ev)) {
            // The gesture is a swipe: the list drops its pending press, click or scroll.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Follows one gesture; true while (and as) it is a sideways swipe on a row. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwiping = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                if (mOpenRow != null && mOpenRow.mPosition != mDownPosition) {
                    mOpenRow.close();
                    mOpenRow = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping) startSwipe(ev);
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling may go from down to up with no move between.
                if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_UP) startSwipe(ev);
                boolean swiped = mSwiping;
                mSwiping = false;
                if (swiped && mOnSwipeListener != null) mOnSwipeListener.onSwipeEnd(mDownPosition);
                return swiped;
        }
        return mSwiping;
    }

    private void startSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mDownPosition == INVALID_POSITION || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        View child = getChildAt(mDownPosition - getFirstVisiblePosition());
        if (!(child instanceof MenuRow)) return;
        mSwiping = true;
        if (mOnSwipeListener != null) mOnSwipeListener.onSwipeStart(mDownPosition);
        MenuRow row = (MenuRow) child;
        // DIRECTION_LEFT (1) opens on a leftward move (dx < 0); the other way closes.
        if (dx * mDirection < 0) {
            if (mOpenRow != null && mOpenRow != row) mOpenRow.close();
            row.open();
            mOpenRow = row;
        } else {
            row.close();
            if (mOpenRow == row) mOpenRow = null;
        }
    }

    private void onMenuItemTapped(MenuRow row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        if (!keepOpen) {
            row.close();
            if (mOpenRow == row) mOpenRow = null;
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /** One list row: the adapter's view, then its menu items, hidden until the row is swiped. */
    private class MenuRow extends LinearLayout {
        View mContent;
        final LinearLayout mMenuView;
        SwipeMenu mMenu;
        int mPosition;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(HORIZONTAL);
            mMenuView.setVisibility(GONE);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContent(View content) {
            if (content == mContent) return;
            if (mContent != null) removeView(mContent);
            mContent = content;
            addView(content, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        void open() {
            if (mMenu == null) buildMenu();
            mMenuView.setVisibility(VISIBLE);
        }

        void close() {
            mMenuView.setVisibility(GONE);
        }

        /**
         * The creator runs only when a row is first opened, not when the row's view is made as in
         * the library, so rows that are never swiped never call it.
         */
        private void buildMenu() {
            mMenu = new SwipeMenu(getContext());
            if (mMenuCreator != null) mMenuCreator.create(mMenu);
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setGravity(Gravity.CENTER);
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                if (item.getBackground() != null) button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemTapped(MenuRow.this, index);
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
                mMenuView.addView(button, new LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Hands the caller's rows over wrapped in MenuRows; everything else goes to the caller's adapter. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.close();
                if (mOpenRow == row) mOpenRow = null;
                row.setContent(mAdapter.getView(position, row.mContent, parent));
            } else {
                row = new MenuRow(parent.getContext());
                row.setContent(mAdapter.getView(position, null, parent));
            }
            row.mPosition = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
