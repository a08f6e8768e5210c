/*
 * Presents a full-height popup of share targets and turns a tap on one of them into the matching
 * onShareListener callback. The four target views and the cancel view all route to the single
 * onClick handler, which closes the popup first and then switches on the view id.
 */
package com.wellatro.yidiandingcan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;

@SuppressLint("InflateParams")
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private Context mConext;
	/**
	 * Must be non-null for taps on the four share ids, because onClick calls it without a check.
	 */
	private onShareListener mShareListener;

	public interface onShareListener {
		public void clickPYQ();

		public void clickWeixin();

		public void clickWeiBo();

		public void clickQzone();
	}

	public SharePopupWindow(Context context, onShareListener listener) {
		super(context);
		this.mConext = context;
		this.mShareListener = listener;
		initData();

	}

	private void initData() {

		LayoutInflater inflater = (LayoutInflater) mConext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_share, null);
		view.findViewById(R.id.pyq).setOnClickListener(this);
		view.findViewById(R.id.weibo).setOnClickListener(this);
		view.findViewById(R.id.weixin).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		view.findViewById(R.id.popwindow_share_cancel).setOnClickListener(
				this);

		setContentView(view);

		setWidth(BaseApplication.width);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		// Closing happens before any callback, so every tap leaves the popup dismissed, including
		// cancel or an unknown id.
		this.dismiss();
		switch (v.getId()) {
		case R.id.pyq:
			mShareListener.clickPYQ();
			break;
		case R.id.qzone:
			mShareListener.clickQzone();
			break;
		case R.id.weixin:
			mShareListener.clickWeixin();
			break;
		case R.id.weibo:
			mShareListener.clickWeiBo();
			break;
		case R.id.popwindow_share_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
