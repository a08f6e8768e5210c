/*
 * Reports the vertical scroll offset of a ScrollView to an OnScrollListener, both while the finger
 * moves and while the view keeps scrolling after release. Touch events report at once. Lifting the
 * finger starts a Handler loop that keeps polling until the offset stops changing.
 */
package com.wellatro.yidiandingcan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 *可用于监听上下滚动的帮助类
 *
 */
public class TopFloatScrllView extends ScrollView {
	public interface OnScrollListener{
		public abstract void onScroll(int top);
	}
	private OnScrollListener onScrollListener;
	/**
	 * Last offset seen. Comparing against it tells the loop when scrolling has ended.
	 */
	private int lastScrollY;
	private Handler handler=new Handler(){//用于监听滚动
		@Override
		public void handleMessage(Message msg) {
			int scrollY = TopFloatScrllView.this.getScrollY();
			// Polling repeats every 5 ms while the offset changes. For example, readings of 100,
			// 140, 160 and 160 report four times, and the loop stops at the second 160 because no
			// new message is queued.
			if(TopFloatScrllView.this.lastScrollY != scrollY){
				TopFloatScrllView.this.lastScrollY = scrollY;
				TopFloatScrllView.this.handler.sendMessageDelayed(TopFloatScrllView.this.handler.obtainMessage(), 5);
			}
			if(TopFloatScrllView.this.onScrollListener != null){
				TopFloatScrllView.this.onScrollListener.onScroll(scrollY);
			}
		}
	};
	public TopFloatScrllView(Context context) {
		super(context, null);
	}

	public TopFloatScrllView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public TopFloatScrllView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置滚动接口
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener){
		this.onScrollListener = onScrollListener;
	}
	
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(onScrollListener != null){
			 lastScrollY = TopFloatScrllView.this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		
		switch(ev.getAction()){
		case MotionEvent.ACTION_UP:
			handler.sendMessageDelayed(handler.obtainMessage(),20);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
