/*
 * Lists orders in the refund flow. Each row shows the order number, time, product name, quantity,
 * unit and total price, shop name, a status word and the product picture. getView inflates the row
 * views and caches them once, then fills them from the order at that position, turning the numeric
 * status into a word through STATES.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserOrderData;

import java.util.ArrayList;

import org.xutils.x;

public class DrawBackAdapter extends SuperBaseAdapter {
    /** Order status 1-9 in OrderAdapter's words. */
    private static final String[] STATES = {"", "未支付", "已支付", "已过期", "需退款", "已退款", "待发货", "已发货", "已完成", "已取消"};
    private Context mC;
    private ArrayList<GetUserOrderData.DataEntity> mDataEntities;

    public DrawBackAdapter(Context context, ArrayList<GetUserOrderData.DataEntity> dataEntities) {
        this.mC = context;
        this.mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder;
        // The nine child views are looked up once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_drawback, null);
            viewHloder.orderNumber = (TextView) convertView.findViewById(R.id.item_drawback_order_number);
            viewHloder.time = (TextView) convertView.findViewById(R.id.item_drawback_time);
            viewHloder.state = (TextView) convertView.findViewById(R.id.item_drawback_state);
            viewHloder.image = (ImageView) convertView.findViewById(R.id.item_drawback_image);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_drawback_name);
            viewHloder.price = (TextView) convertView.findViewById(R.id.item_drawback_price);
            viewHloder.number = (TextView) convertView.findViewById(R.id.item_drawback_number);
            viewHloder.shop_name = (TextView) convertView.findViewById(R.id.item_drawback_shop_name);
            viewHloder.tatolPrice = (TextView) convertView.findViewById(R.id.item_drawback_total_price);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        GetUserOrderData.DataEntity dataEntity = mDataEntities.get(position);
        // Each value gets a fixed label or currency prefix, for example "数量:x" before the quantity
        // and "￥" before the prices.
        viewHloder.orderNumber.setText("订单号:" + dataEntity.ordersn);
        viewHloder.time.setText("时间:" + dataEntity.logtime);
        viewHloder.name.setText(dataEntity.pname);
        viewHloder.number.setText("数量:x" + dataEntity.num);
        viewHloder.price.setText("￥" + dataEntity.offer_amount);
        viewHloder.tatolPrice.setText("总计:￥" + dataEntity.total_amount);
        viewHloder.shop_name.setText(dataEntity.cmcname);
        // Status 1 to 9 picks its word; for example, status 5 shows STATES[5]. Zero, negative
        // values and anything from 10 up show an empty string, so no status can index past the
        // array.
        viewHloder.state.setText(dataEntity.status > 0 && dataEntity.status < STATES.length ? STATES[dataEntity.status] : "");
        // picture is always treated as a path on the image host and shown with the square options.
        // The avatar adapters differ: there, an avatar may already be a full address.
        x.image().bind(viewHloder.image, "http://img.shop.example" + dataEntity.picture, BaseApplication.squareImageOptions);
        return convertView;
    }

    class ViewHolder {
        TextView orderNumber;
        TextView time;
        TextView state;
        ImageView image;
        TextView name;
        TextView price;
        TextView number;
        TextView shop_name;
        TextView tatolPrice;
    }
}
