/*
 * Lists the user's table bookings, and mState, given at construction, marks every row as awaiting
 * confirmation (1) or confirmed (2). getView fills the store name, party size, minimum spend, date
 * and time from each entry. It also wires the cancel text to the CancelBookCallBack and passes the
 * row position. The click calls the callback directly, so setCancelCallBack must be called before
 * rows can be tapped. The constructor also reads the user id and creates a Gson instance.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserBookData;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import java.util.List;

/**
 * 餐厅预约列表adapter
 */
public class RestaurentBookAdapter extends SuperBaseAdapter {

	/**
	 * Booking state for the whole list: 1 is awaiting confirmation and 2 is confirmed. Other
	 * values set no state text.
	 */
	private int mState;
	private Context mC;
	private final String mUserid;
	private CancelBookCallBack callBack;
	List<GetUserBookData.DataEntity> mDataEntities;
	private final Gson mGson;

	public RestaurentBookAdapter(Context context, int state,
			List<GetUserBookData.DataEntity> dataEntities) {
		mC = context;
		mState = state;
		mDataEntities = dataEntities;
		UserInfoTools infoTools = new UserInfoTools(mC);
		mUserid = infoTools.getUserid();
		mGson = new Gson();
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
			convertView = View
					.inflate(mC, R.layout.item_restaurent_book, null);
			viewHloder.date = (TextView) convertView
					.findViewById(R.id.item_restaurent_book_date);
			viewHloder.time = (TextView) convertView
					.findViewById(R.id.item_restaurent_book_time);
			viewHloder.name = (TextView) convertView
					.findViewById(R.id.item_restaurent_book_name);
			viewHloder.state = (TextView) convertView
					.findViewById(R.id.item_restaurent_book_state);
			viewHloder.cancel = (TextView) convertView
					.findViewById(R.id.item_restaurent_book_cancel);
			viewHloder.number = (TextView) convertView
					.findViewById(R.id.item_restaurent_book_number);
			viewHloder.type = (TextView) convertView
					.findViewById(R.id.item_restaurent_book_type);
			viewHloder.cast = (TextView) convertView
					.findViewById(R.id.item_restaurent_book_lowest_cast);
			convertView.setTag(viewHloder);
		} else {
			viewHloder = (ViewHolder) convertView.getTag();
		}
		if (mState == 1) {
			viewHloder.state.setText("（待商家确认）");
		} else if (mState == 2) {
			viewHloder.state.setText("（已确认）");
			// Confirmed bookings hide the cancel control. INVISIBLE keeps its space in the layout.
			viewHloder.cancel.setVisibility(View.INVISIBLE);
		}
		GetUserBookData.DataEntity dataEntity = mDataEntities.get(position);
		viewHloder.name.setText(dataEntity.cmcname);
		// Adding an empty string converts the party size to text.
		viewHloder.number.setText(dataEntity.num + "");
		// Minimum spend with 元 appended, e.g. 100 shows as "100元".
		viewHloder.cast.setText(dataEntity.mix_consume + "元");
		viewHloder.date.setText(dataEntity.book_date);
		viewHloder.time.setText(dataEntity.book_time);
		// 取消预约
		viewHloder.cancel.setOnClickListener(new View.OnClickListener() {
			// A new listener is set on each bind and captures this bind's final position. A
			// recycled row therefore reports its current index, not the one it was first built
			// for.
			public void onClick(View v) {
				callBack.cancelBookById(position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView date;
		TextView time;
		TextView name;// 门店名
		TextView state;// （已确认） （待商家确认）
		TextView cancel;// 取消
		TextView type;
		TextView number;// 预约人数
		TextView cast;// 人均低消
	}

	/**
	 * Replaces any earlier callback, since the adapter keeps only one.
	 */
	public void setCancelCallBack(CancelBookCallBack cancelCallBack) {
		this.callBack = cancelCallBack;
	}

	public interface CancelBookCallBack {
		/**
		 * Receives the adapter position, not a booking id, so the receiver looks up the entry in
		 * its own list.
		 */
		void cancelBookById(int position);
	}

}
