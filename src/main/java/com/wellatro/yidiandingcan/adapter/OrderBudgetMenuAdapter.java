/*
 * Binds a list of dish-type entries to rows that each show one name, and highlights one row as the
 * selected one. selectPosition starts at 0, so the first row is highlighted before any call is
 * made. selectedPosition stores a new index and asks for a redraw. getView then gives each visible
 * row the highlighted or the plain background by comparing its position with that index.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpDishTypeData;

import java.util.List;

/**
 * 预算菜单下的二级目录
 */
public class OrderBudgetMenuAdapter extends SuperBaseAdapter {

	private Context mC;
	/**
	 * Index of the highlighted row. It is not checked against getCount, so an out-of-range value
	 * leaves no row highlighted.
	 */
	private int selectPosition = 0;
	private List<GetSpDishTypeData.DataEntity> mDataEntities;

	public OrderBudgetMenuAdapter(Context context,
			List<GetSpDishTypeData.DataEntity> dataEntities) {
		mC = context;
		mDataEntities = dataEntities;
	}

	public int getCount() {
		// A null list gives zero rows instead of throwing.
		if (mDataEntities != null && mDataEntities.size() > 0) {
			return mDataEntities.size();
		}
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHloder;
		if (convertView == null) {
			viewHloder = new ViewHolder();
			convertView = View.inflate(mC, R.layout.item_order_budget_menu,
					null);
			viewHloder.name = (TextView) convertView
					.findViewById(R.id.item_order_budget_menu_text);
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}
		viewHloder.name.setText(mDataEntities.get(position).name);
		// Both branches set a background, so a recycled row never keeps an old highlight.
		if (selectPosition == position) {
			viewHloder.name
					.setBackgroundResource(R.mipmap.xinde4);
		} else {
			viewHloder.name
					.setBackgroundResource(R.mipmap.xinde5);
		}
		return convertView;
	}

	public void selectedPosition(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView name;
	}
}
