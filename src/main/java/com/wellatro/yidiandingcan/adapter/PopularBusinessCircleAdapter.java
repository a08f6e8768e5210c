/*
 * Serves two pop-up lists with one row layout, chosen by mType. Type 1 shows district entries
 * supplied later through setPopularDatas, each with its name and count. Type 2 shows the fixed
 * sort titles with the count hidden. Type 1 has no rows until setPopularDatas is called, and any
 * other type always has zero.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetDistrictSpNumData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

/**
 * 热门商圈和排序
 */
public class PopularBusinessCircleAdapter extends SuperBaseAdapter {

	private Context mC;
	private int mType = 0;
	private List<GetDistrictSpNumData.DataEntity> mPopularDatas;
	private String[] sortTitles = UIUtils.getStringArray(R.array.sort);

	public PopularBusinessCircleAdapter(Context context, int type) {
		mC = context;
		this.mType = type;
	}

	public int getCount() {
		int count = 0;
		if (mType == 1) {
			if (mPopularDatas != null && mPopularDatas.size() > 0) {
				count = mPopularDatas.size();
			}
		} else if (mType == 2) {
			count = sortTitles.length;
		}
		return count;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHloder;
		if (convertView == null) {
			viewHloder = new ViewHolder();
			convertView = View.inflate(mC,
					R.layout.item_pop_popular_business, null);
			viewHloder.name = (TextView) convertView
					.findViewById(R.id.item_pop_popular_business_name);
			viewHloder.number = (TextView) convertView
					.findViewById(R.id.item_pop_popular_business_number);
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}

		if (mType == 1) {
			// Row 0 hides its count. Rows from 1 on show num and are made visible again, because a
			// recycled row may have been used at position 0.
			if (position == 0) {
				viewHloder.number.setVisibility(View.INVISIBLE);
			} else {
				// Adding an empty string turns the number into text, e.g. 12 becomes "12".
				viewHloder.number.setText(mPopularDatas.get(position).num + "");
				viewHloder.number.setVisibility(View.VISIBLE);
			}
			viewHloder.name.setText(mPopularDatas.get(position).name);
		}
		if (mType == 2) {
			viewHloder.name.setText(sortTitles[position]);
			// Sort rows never show the count field.
			viewHloder.number.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView number;
	}
	/**
	 * Replaces the type 1 data and redraws. Passing null empties the list.
	 */
	public void setPopularDatas(List<GetDistrictSpNumData.DataEntity> popularDatas) {
		mPopularDatas = popularDatas;
		notifyDataSetChanged();
	}

}
