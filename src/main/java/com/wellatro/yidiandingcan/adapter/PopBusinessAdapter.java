/*
 * Lists district entries by name, one text row each. Inflated rows are reused through a ViewHolder
 * kept in the tag, so findViewById runs only when a row is first created.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetDistrictSpNumData;

import java.util.List;

/**
 * 商圈
 */
public class PopBusinessAdapter extends SuperBaseAdapter {

	private Context mC;
	private List<GetDistrictSpNumData.DataEntity> mDataEntities;

	public PopBusinessAdapter(Context context,
			List<GetDistrictSpNumData.DataEntity> dataEntities) {
		mC = context;
		mDataEntities = dataEntities;
	}

	public int getCount() {
		// A null list gives zero rows, and an empty list gives zero through size().
		return mDataEntities != null ? mDataEntities.size():0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHloder;
		if (convertView == null) {
			viewHloder = new ViewHolder();
			convertView = View.inflate(mC, R.layout.item_pop_buiness, null);
			viewHloder.title = (TextView) convertView.findViewById(R.id.item_pop_buiness_text);
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}
		GetDistrictSpNumData.DataEntity dataEntity = mDataEntities.get(position);
		// Only the entry's name is shown; no other field is read.
		viewHloder.title.setText(dataEntity.name);
		
		return convertView;
	}

	class ViewHolder {
		TextView title;
	} 
}
