/*
 * Shows the user's prizes as coupon cards in the coupon layout. Each bind first restores the text
 * colours saved when the row was inflated and clears the background. It then switches on the
 * entry's type string. Type 1, points coupons, and type 4, physical prizes, show a card with no
 * time limit. Type 2, cash, and type 3, discount, show a date range and take normal or greyed
 * styling from status and an image from denomination. Integral and denomination are compared as
 * strings, so only "5" and "10" pick an image.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserLotteryData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

/**
 * 我的奖品
 */
public class PrizeAdapter extends SuperBaseAdapter {

	private Context mC;
	private List<GetUserLotteryData.DataEntity> mDataEntities;

	public PrizeAdapter(Context context, List<GetUserLotteryData.DataEntity> dataEntities) {
		mC = context;
		mDataEntities = dataEntities;
	}

	public int getCount() {
		if (mDataEntities != null && mDataEntities.size() > 0) {
			return mDataEntities.size();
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
			// The layout's default colours are saved once, when the row is first inflated, so
			// later binds can restore them after a greyed status 2 row.
			viewHloder.color = viewHloder.title.getTextColors();
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}
		GetUserLotteryData.DataEntity dataEntity = mDataEntities.get(position);
		String type = dataEntity.type;// 1积分券2现金券3优惠券4实物券
		String status = dataEntity.status;
		// A recycled row may have shown a used prize or another background: start from the
		// layout's colours and no background.
		viewHloder.title.setTextColor(viewHloder.color);
		viewHloder.condition.setTextColor(viewHloder.color);
		viewHloder.code.setTextColor(viewHloder.color);
		viewHloder.time.setTextColor(viewHloder.color);
		viewHloder.bg.setBackgroundResource(0);
		// A switch on a String matches by equals. Type values other than "1" to "4" match no case
		// and keep the reset colours and empty background.
		switch (type) {
		case "1":
			viewHloder.title
					.setText(UIUtils.getString(R.string.app_name) + "积分券");
			viewHloder.condition.setText(dataEntity.introduction);
			// Points and physical prizes show the fixed text 不限时间 instead of dates.
			viewHloder.time.setText("不限时间");
			viewHloder.code.setText("优惠码:" + dataEntity.code);
			// Points coupons ignore status and use the integral value. "5" and "10" pick an image,
			// and other values keep no background.
			if (dataEntity.integral.equals("5")) {
				viewHloder.bg
						.setBackgroundResource(R.mipmap.jifen5);
			} else if (dataEntity.integral.equals("10")) {
				viewHloder.bg
						.setBackgroundResource(R.mipmap.jifen10);
			}
			break;
		case "2":
			viewHloder.title
					.setText(UIUtils.getString(R.string.app_name) + "现金券");
			viewHloder.condition.setText(dataEntity.introduction);
			viewHloder.time.setText(dataEntity.begin_date+"至"+dataEntity.end_date);
			viewHloder.code.setText("优惠码:" + dataEntity.code);
			// Status 1 uses the normal images. Status 2 greys the text and uses the _non images.
			// Any other status keeps the layout's colours and no background.
			if (status.equals("1")) {
				if (dataEntity.denomination.equals("5")) {
				viewHloder.bg
						.setBackgroundResource(R.mipmap.cash5);
				}else if (dataEntity.denomination.equals("10")) {
					viewHloder.bg
					.setBackgroundResource(R.mipmap.cash10);
				}
			}else if (status.equals("2")) {
				// Greyed rows give the title textColor_1 and the other three lines textColor_2.
				viewHloder.title.setTextColor(UIUtils.getColor(R.color.textColor_1));
				viewHloder.condition.setTextColor(UIUtils.getColor(R.color.textColor_2));
				viewHloder.code.setTextColor(UIUtils.getColor(R.color.textColor_2));
				viewHloder.time.setTextColor(UIUtils.getColor(R.color.textColor_2));
				if (dataEntity.denomination.equals("5")) {
					viewHloder.bg	
							.setBackgroundResource(R.mipmap.cash5_non);
					}else if (dataEntity.denomination.equals("10")) {
						viewHloder.bg
						.setBackgroundResource(R.mipmap.cash10_non);
					}
			}
			break;
		case "3":
			viewHloder.title
					.setText(UIUtils.getString(R.string.app_name) + "优惠劵");
			viewHloder.condition.setText(dataEntity.introduction);
			viewHloder.time.setText(dataEntity.begin_date+"至"+dataEntity.end_date);
			viewHloder.code.setText("优惠码:" + dataEntity.code);
			// Same pattern as the cash case, with the youhui images and their _non variants.
			if (status.equals("1")) {
				if (dataEntity.denomination.equals("5")) {		
				viewHloder.bg
						.setBackgroundResource(R.mipmap.youhui_5);
				}else if (dataEntity.denomination.equals("10")) {	
					viewHloder.bg
					.setBackgroundResource(R.mipmap.youhui10);
				}
			}else if (status.equals("2")) {
				viewHloder.title.setTextColor(UIUtils.getColor(R.color.textColor_1));
				viewHloder.condition.setTextColor(UIUtils.getColor(R.color.textColor_2));
				viewHloder.code.setTextColor(UIUtils.getColor(R.color.textColor_2));
				viewHloder.time.setTextColor(UIUtils.getColor(R.color.textColor_2));
				if (dataEntity.denomination.equals("5")) {	
					viewHloder.bg
					.setBackgroundResource(R.mipmap.youhui_5_non);
					}else if (dataEntity.denomination.equals("10")) {	
						viewHloder.bg
						.setBackgroundResource(R.mipmap.youhui10_non);
					}
			}
			break;
		case "4":
			viewHloder.title.setText(UIUtils.getString(R.string.app_name)
					+ "实物劵");
			viewHloder.condition.setText(dataEntity.introduction);
			viewHloder.code.setText("优惠码:" + dataEntity.code);
			viewHloder.time.setText("不限时间");
			// Physical prizes always use the same image, whatever their status or value.
			viewHloder.bg
					.setBackgroundResource(R.mipmap.jiang1);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView condition;
		TextView code;
		TextView time;
		LinearLayout bg;
		/**
		 * Default colour list read from the title once per inflated row and applied to all four
		 * text lines.
		 */
		ColorStateList color;
	}
}
