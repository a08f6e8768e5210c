/*
 * Shows a grid of filter options in a focusable popup, where each tap flips one entry of a boolean
 * array, and hands that array back through onListener when the confirm button is pressed. The
 * constructor's array is also the adapter's data and is changed in place, so the caller's array
 * already holds the toggled values before clickBtn runs. The adapter is refreshed after every
 * toggle so the grid shows the new state.
 */
package com.wellatro.yidiandingcan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.adapter.PopScreenAdapter;

/**
 * 客户端筛选的PopupWindow
 */
@SuppressLint("InflateParams")
public class ScreenPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private Context mConext;//上下文
	private GridView mGridView;
	private PopScreenAdapter mAdapter;
	private int mPos;
	/**
	 * Shared by the caller, the adapter and this popup; index i is the on/off state of grid item
	 * i.
	 */
	private boolean[] mFilter;

	private onListener onListener;

	/**
	 * 确认按钮的回调接口
	 */
	public interface onListener {
		public void clickBtn(boolean[] filter);
	};

	public ScreenPopupWindow(boolean[] filter, Context context,
			onListener onListener) {
		super(context);
		this.mConext = context;
		this.onListener = onListener;
		this.mFilter = filter;
		initData();
	}

	private void initData() {
		LayoutInflater inflater = (LayoutInflater) mConext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_gridview_screen, null);
		mGridView = (GridView) view.findViewById(R.id.popwindow_gridview);
		view.findViewById(R.id.popwindow__btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reports the same array the taps modified, then closes the popup.
						onListener.clickBtn(mFilter);
						dismiss();
					}
				});

		setContentView(view);
		mAdapter = new PopScreenAdapter(mFilter, mConext);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

		setWidth(BaseApplication.width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mFilter[position] = !mFilter[position];
		mAdapter.notifyDataSetChanged();
	}
}
