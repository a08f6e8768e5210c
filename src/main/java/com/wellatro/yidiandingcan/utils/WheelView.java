package com.wellatro.yidiandingcan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of text items. The selected item sits in the middle; dragging up or down moves
 * the selection one item per row height, and when the finger lifts the wheel snaps to the nearest
 * item and reports it through OnSelectListener.endSelect.
 */
public class WheelView extends View {

    /** Rows shown: the selected one and two above and below it. */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayList<String> mItems = new ArrayList<>();
    private int mSelected = 0;
    /** How far the items are dragged from their resting place, in px, within half a row. */
    private float mOffset = 0;
    private float mLastY;

    private final Paint mPaint;
    private final Paint mSelectedPaint;
    private final Paint mLinePaint;
    private final float mItemHeight;

    private OnSelectListener mOnSelectListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.GRAY);
        mSelectedPaint = new Paint(mPaint);
        mSelectedPaint.setTextSize(textSize * 1.2f);
        mSelectedPaint.setColor(Color.BLACK);
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.LTGRAY);
        mItemHeight = textSize * 2.4f;
    }

    /** Sets the items and selects the first one. */
    public void setData(ArrayList<String> data) {
        mItems = data == null ? new ArrayList<String>() : data;
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /** Replaces the items, keeping the selection where it still fits, and redraws. */
    public void resetData(ArrayList<String> data) {
        mItems = data == null ? new ArrayList<String>() : data;
        mSelected = clamp(mSelected);
        mOffset = 0;
        invalidate();
    }

    /** Selects the item at index without animation; out-of-range values are clamped. */
    public void setDefault(int index) {
        mSelected = clamp(index);
        mOffset = 0;
        invalidate();
    }

    /** The selected index; 0 when the wheel is empty. */
    public int getSelected() {
        return mSelected;
    }

    /** The selected item's text; "" when the wheel is empty. */
    public String getSelectedText() {
        return mItems.isEmpty() ? "" : mItems.get(mSelected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    private int clamp(int index) {
        if (mItems.isEmpty() || index < 0) {
            return 0;
        }
        return Math.min(index, mItems.size() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = mSelected - half; i <= mSelected + half; i++) {
            if (i < 0 || i >= mItems.size()) {
                continue;
            }
            Paint paint = i == mSelected ? mSelectedPaint : mPaint;
            float y = centerY + (i - mSelected) * mItemHeight + mOffset;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(mItems.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                moveByOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mOnSelectListener != null && !mItems.isEmpty()) {
                    mOnSelectListener.endSelect(mSelected, getSelectedText());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Dragging down shows earlier items: every half row past the middle moves the selection. */
    private void moveByOffset() {
        int before = mSelected;
        while (mOffset > mItemHeight / 2 && mSelected > 0) {
            mSelected--;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2 && mSelected < mItems.size() - 1) {
            mSelected++;
            mOffset += mItemHeight;
        }
        // At either end the items stop at their resting place.
        if ((mSelected == 0 && mOffset > 0) || (mSelected >= mItems.size() - 1 && mOffset < 0)) {
            mOffset = 0;
        }
        if (mSelected != before && mOnSelectListener != null) {
            mOnSelectListener.selecting(mSelected, getSelectedText());
        }
    }

    public interface OnSelectListener {
        /** The wheel settled on the item at id, with its text. */
        void endSelect(int id, String text);

        /** The item at id passed the middle while dragging. */
        void selecting(int id, String text);
    }
}
