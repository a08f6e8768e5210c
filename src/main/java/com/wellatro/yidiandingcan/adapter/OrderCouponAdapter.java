/*
 * Shows coupon entries as cards, and mType chooses between two styles. Type 2 titles each card as
 * a discount coupon and uses the youhui images. Type 1 titles it as a cash coupon, uses the cash
 * images and hides the code line. getView reuses rows through a ViewHolder, clears the background,
 * and picks the title and image from mType and the entry's denomination. It then fills the code,
 * conditions and validity range that both styles share. Any other mType leaves the title as the
 * layout has it and no background.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.http.GetCouponlistData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

/**
 * Coupon
 */
public class OrderCouponAdapter extends SuperBaseAdapter {

	private Context mC;
	/**
	 * Card style for the whole list, 1 for cash and 2 for discount, fixed at construction.
	 */
	private int mType;
	private List<GetCouponlistData.DataEntity> mDatas;

	public OrderCouponAdapter(Context context, int type,
			List<GetCouponlistData.DataEntity> datas) {
		mC = context;
		mType = type;
		mDatas = datas;
	}

	public int getCount() {
		if (mDatas != null && mDatas.size() > 0) {
			return mDatas.size();
		}
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHloder;
		if (convertView == null) {
			viewHloder = new ViewHolder();
			convertView = View.inflate(mC, R.layout.item_coupon, null);
			viewHloder.title = (TextView) convertView
					.findViewById(R.id.item_coupon_title);
			viewHloder.condition = (TextView) convertView
					.findViewById(R.id.item_coupon_condition);
			viewHloder.code = (TextView) convertView
					.findViewById(R.id.item_coupon_code);
			viewHloder.time = (TextView) convertView
					.findViewById(R.id.item_coupon_time);
			viewHloder.bg = (LinearLayout) convertView
					.findViewById(R.id.item_coupon_bg);
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}
		GetCouponlistData.DataEntity dataEntity = mDatas.get(position);
		int denomination = dataEntity.denomination;
		// The background depends on denomination: exactly 5, or 10 and up. Values below 5 or from
		// 6 to 9 have no background, also on a recycled row.
		viewHloder.bg.setBackgroundResource(0);
		if (mType == 2) {
			viewHloder.title
					.setText(UIUtils.getString(R.string.app_name) + "优惠券");
			if (denomination == 5) {
				viewHloder.bg.setBackgroundResource(R.mipmap.youhui_5);
			} else if (denomination >= 10) {
				viewHloder.bg.setBackgroundResource(R.mipmap.youhui10);
			}
		} else if (mType == 1) {
			viewHloder.title
					.setText(UIUtils.getString(R.string.app_name) + "现金券");
			// mType is fixed for the adapter, so rows in one list never need the code line made
			// visible again.
			viewHloder.code.setVisibility(View.GONE);
			if (denomination == 5) {
				viewHloder.bg.setBackgroundResource(R.mipmap.cash5);
			} else if (denomination >= 10) {
				viewHloder.bg.setBackgroundResource(R.mipmap.cash10);
			}
		}
		// The code text is filled even when the cash style has hidden the line.
		viewHloder.code.setText("优惠码:" + dataEntity.couponcode);
		viewHloder.condition.setText(dataEntity.introduction);
		// Both dates are shown as they arrive, joined by 至, with no formatting.
		viewHloder.time.setText(dataEntity.begin_date + "至"
				+ dataEntity.end_date);

		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView condition;
		TextView code;
		TextView time;
		LinearLayout bg;
	}
}
