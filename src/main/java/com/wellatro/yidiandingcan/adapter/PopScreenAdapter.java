/*
 * Shows a fixed list of filter options. Each row pairs a label from the screen string array with a
 * check box whose state comes from the boolean array passed in. The adapter keeps the caller's
 * array reference, so the caller can change entries and call notifyDataSetChanged to update the
 * boxes.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.utils.UIUtils;

/**
 * 筛选
 */
public class PopScreenAdapter extends SuperBaseAdapter {

	private Context mC;
	private int selectPosition = 0;
	/**
	 * Must have at least as many entries as titles, because getView indexes both with the same
	 * position.
	 */
	private boolean[] mFilter;
	private String[] titles = UIUtils.getStringArray(R.array.screen);

	public PopScreenAdapter(boolean[] filter, Context context) {
		mC = context;
		mFilter = filter;
	}

	public int getCount() {
		// The row count comes only from the string array, never from mFilter.
		return titles.length;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHloder;
		if (convertView == null) {
			viewHloder = new ViewHolder();
			convertView = View.inflate(mC, R.layout.item_pop_screen, null);
			viewHloder.box = (CheckBox) convertView.findViewById(R.id.item_pop_screen_box);
			viewHloder.name = (TextView) convertView.findViewById(R.id.item_pop_screen_name);
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}
		viewHloder.name.setText(titles[position]);
		// Set on every bind, so a recycled row shows the state of its current position.
		viewHloder.box.setChecked(mFilter[position]);

		return convertView;
	}

	class ViewHolder {
		CheckBox box;
		TextView name;
	}

}
