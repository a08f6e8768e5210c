/*
 * Lists province entries by name, one text row each. A ViewHolder kept in the row's tag lets
 * reused rows skip findViewById.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.ProvinceData;

import java.util.List;

/**
 * 省
 */
public class ProvinceAdapter extends SuperBaseAdapter {

	private Context mC;
	private List<ProvinceData.DataEntity> mDatas;

	public ProvinceAdapter(Context context, List<ProvinceData.DataEntity> datas) {
		mC = context;
		mDatas = datas;
	}

	public int getCount() {
		// A null or empty list gives zero rows.
		if (mDatas != null && mDatas.size() > 0) {
			return mDatas.size();
		}
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHloder;
		if (convertView == null) {
			viewHloder = new ViewHolder();
			convertView = View.inflate(mC, R.layout.item_province, null);
			viewHloder.name = (TextView) convertView
					.findViewById(R.id.item_province_name);
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}

		// Only the entry's name is shown.
		viewHloder.name.setText(mDatas.get(position).name);
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
