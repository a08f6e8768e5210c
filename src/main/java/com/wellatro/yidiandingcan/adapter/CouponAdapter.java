/*
 * Renders a user's coupons as list rows. Their title, background image and text colours depend on
 * two values fixed at construction: the coupon kind and the use state. getView first clears the
 * row background, then picks a background by face value inside the branch for that kind and state.
 * Last, it fills the code, the conditions and the validity period from the entry.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserCouponData;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

public class CouponAdapter extends SuperBaseAdapter {
    private Context mC;
    /**
     * Coupon kind: 2 gives "优惠券" rows with the code shown, 1 gives "现金券" rows with the code
     * hidden. Any other value leaves the title and background untouched and sets only the shared
     * text.
     */
    private int mType;
    /**
     * Use state: 0 picks the normal backgrounds; 1 picks the "_non" backgrounds and greyer text
     * colours. Any other value sets neither.
     */
    private int mUseState;
    private List<GetUserCouponData.DataEntity> mDatas;

    public CouponAdapter(Context context, int type, int state, List<GetUserCouponData.DataEntity> datas) {
        this.mC = context;
        this.mType = type;
        this.mUseState = state;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_coupon, null);
            viewHloder.title = (TextView) convertView.findViewById(R.id.item_coupon_title);
            viewHloder.condition = (TextView) convertView.findViewById(R.id.item_coupon_condition);
            viewHloder.code = (TextView) convertView.findViewById(R.id.item_coupon_code);
            viewHloder.time = (TextView) convertView.findViewById(R.id.item_coupon_time);
            viewHloder.bg = (LinearLayout) convertView.findViewById(R.id.item_coupon_bg);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetUserCouponData.DataEntity dataEntity = mDatas.get(position);
        int denomination = dataEntity.denomination;
        // A recycled row may show another coupon's background; a face value without an image has none.
        viewHloder.bg.setBackgroundResource(0);
        // mType and mUseState are the same for every row, so all rows of one adapter take the same
        // branch. Inside it, a face value of exactly 5 gets the 5 image and any value of 10 or
        // more gets the 10 image. For example, type 2, state 0 and denomination 20 give youhui10,
        // while 8 matches neither and keeps the cleared background.
        if (mType == 2) {
            viewHloder.title.setText(UIUtils.getString(R.string.app_name) + "优惠券");
            if (mUseState == 0) {
                if (denomination == 5) {
                    viewHloder.bg.setBackgroundResource(R.mipmap.youhui_5);
                } else if (denomination >= 10) {
                    viewHloder.bg.setBackgroundResource(R.mipmap.youhui10);
                }
            } else if (mUseState == 1) {
                if (denomination == 5) {
                    viewHloder.bg.setBackgroundResource(R.mipmap.youhui_5_non);
                } else if (denomination >= 10) {
                    viewHloder.bg.setBackgroundResource(R.mipmap.youhui10_non);
                }
                viewHloder.title.setTextColor(UIUtils.getColor(R.color.textColor_1));
                viewHloder.condition.setTextColor(UIUtils.getColor(R.color.textColor_2));
                viewHloder.code.setTextColor(UIUtils.getColor(R.color.textColor_2));
                viewHloder.time.setTextColor(UIUtils.getColor(R.color.textColor_2));
            }
        } else if (mType == 1) {
            viewHloder.title.setText(UIUtils.getString(R.string.app_name) + "现金券");
            // Cash vouchers hide the code row, though the code text is still set below.
            viewHloder.code.setVisibility(View.GONE);
            if (mUseState == 0) {
                if (denomination == 5) {
                    viewHloder.bg.setBackgroundResource(R.mipmap.cash5);
                } else if (denomination >= 10) {
                    viewHloder.bg.setBackgroundResource(R.mipmap.cash10);
                }
            } else if (mUseState == 1) {
                if (denomination == 5) {
                    viewHloder.bg.setBackgroundResource(R.mipmap.cash5_non);
                } else if (denomination >= 10) {
                    viewHloder.bg.setBackgroundResource(R.mipmap.cash10_non);
                }
                viewHloder.title.setTextColor(UIUtils.getColor(R.color.textColor_1));
                viewHloder.condition.setTextColor(UIUtils.getColor(R.color.textColor_2));
                viewHloder.code.setTextColor(UIUtils.getColor(R.color.textColor_2));
                viewHloder.time.setTextColor(UIUtils.getColor(R.color.textColor_2));
            }
        }
        // These texts are set for every kind and state, after the branches have run.
        viewHloder.code.setText("优惠码:" + dataEntity.couponcode);
        viewHloder.condition.setText(dataEntity.introduction);
        // The period joins the begin and end dates with "至", so begin A and end B show as A至B.
        viewHloder.time.setText(dataEntity.begin_date + "至" + dataEntity.end_date);
        return convertView;
    }

    class ViewHolder {
        LinearLayout bg;
        TextView title;
        TextView condition;
        TextView code;
        TextView time;
    }
}
