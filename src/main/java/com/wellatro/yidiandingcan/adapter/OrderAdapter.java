/*
 * Binds the user's orders (GetUserOrderData entries) to rows that show the order number, time,
 * product, amounts, shop and an optional shipping block. The row's buttons report to an
 * OrderListener that is set after construction. Each getView call first hides the buttons and then
 * lets the order status decide what appears: status 1 shows cancel and pay, status 7 shows confirm
 * receipt, and the others show only a status label. Button clicks use the row's captured entry and
 * position and pass the order id as a string, and they do nothing while no listener is set.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetUserOrderData;
import com.wellatro.yidiandingcan.utils.StringUtils;

import java.util.List;

import org.xutils.x;

public class OrderAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetUserOrderData.DataEntity> mDataEntities;
    private OrderListener mListener;

    /**
     * The click handlers read mListener only when clicked, so a listener set after the rows are
     * shown still receives clicks.
     */
    public void setOrderListener(OrderListener listener) {
        this.mListener = listener;
    }

    public OrderAdapter(Context context, List<GetUserOrderData.DataEntity> dataEntities) {
        this.mC = context;
        this.mDataEntities = dataEntities;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty, and the list size otherwise.
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder = null;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_my_order, null);
            viewHloder.orderNumber = (TextView) convertView.findViewById(R.id.item_my_order_order_number);
            viewHloder.time = (TextView) convertView.findViewById(R.id.item_my_order_time);
            viewHloder.state = (TextView) convertView.findViewById(R.id.item_my_order_state);
            viewHloder.image = (ImageView) convertView.findViewById(R.id.item_my_order_image);
            viewHloder.name = (TextView) convertView.findViewById(R.id.item_my_order_name);
            viewHloder.price = (TextView) convertView.findViewById(R.id.item_my_order_price);
            viewHloder.number = (TextView) convertView.findViewById(R.id.item_my_order_number);
            viewHloder.shop_name = (TextView) convertView.findViewById(R.id.item_my_order_shop_name);
            viewHloder.tatolPrice = (TextView) convertView.findViewById(R.id.item_my_order_total_price);
            viewHloder.commit = (Button) convertView.findViewById(R.id.item_my_order_commit);
            viewHloder.mCancelOrder = (Button) convertView.findViewById(R.id.item_my_order_cancel);
            viewHloder.mLayout = (RelativeLayout) convertView.findViewById(R.id.item_my_order_commit_layout);
            viewHloder.mLayout_Fast = (LinearLayout) convertView.findViewById(R.id.item_my_order_fast_layout);
            viewHloder.fastNumber = (TextView) convertView.findViewById(R.id.item_my_order_fast_number);
            viewHloder.fastType = (TextView) convertView.findViewById(R.id.item_my_order_fast_type);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click handlers below can capture this row's entry.
        final GetUserOrderData.DataEntity dataEntity = mDataEntities.get(position);
        viewHloder.orderNumber.setText("订单号:" + dataEntity.ordersn);
        viewHloder.time.setText("时间:" + dataEntity.logtime);
        viewHloder.name.setText(dataEntity.pname);
        viewHloder.number.setText("数量:x" + dataEntity.num);
        // total_amount is shown as the item price and offer_amount as the total line.
        viewHloder.price.setText("￥" + dataEntity.total_amount);
        viewHloder.tatolPrice.setText("总计:￥" + dataEntity.offer_amount);
        viewHloder.shop_name.setText(dataEntity.cmcname);
        x.image().bind(viewHloder.image, "http://img.example" + dataEntity.picture, BaseApplication.squareImageOptions);
        //快递
        if (StringUtils.isEmpty(dataEntity.ship_code)) {
            viewHloder.mLayout_Fast.setVisibility(View.GONE);
        } else {
            viewHloder.mLayout_Fast.setVisibility(View.VISIBLE);
            viewHloder.fastNumber.setText("快递单号:" + dataEntity.ship_code);
            viewHloder.fastType.setText("快递类型:" + dataEntity.ship_type);
        }
        //订单状态
        // A recycled row may come from an unpaid or shipped order; only those statuses show buttons.
        viewHloder.mLayout.setVisibility(View.GONE);
        viewHloder.mCancelOrder.setVisibility(View.GONE);
        // Maps the status to its label: 1 unpaid, 2 paid, 3 expired, 4 refund needed, 5 refunded,
        // 6 awaiting shipment, 7 shipped, 8 completed, 9 cancelled.
        switch (dataEntity.status) {
            case 1:
                //未支付,显示取消按钮,去支付按钮
                viewHloder.mLayout.setVisibility(View.VISIBLE);
                // Only status 1 shows both the commit layout and the cancel button, with commit
                // labelled for payment.
                viewHloder.mCancelOrder.setVisibility(View.VISIBLE);
                viewHloder.state.setText("未支付");
                viewHloder.commit.setText("去支付");
                break;
            case 2:
                viewHloder.state.setText("已支付");
                break;
            case 3:
                viewHloder.state.setText("已过期");
                break;
            case 4:
                viewHloder.state.setText("需退款");
                break;
            case 5:
                viewHloder.state.setText("已退款");
                break;
            case 6:
                viewHloder.state.setText("待发货");
                break;
            case 7:
                // Status 7 shows the commit layout but leaves cancel hidden, and relabels commit
                // for confirming receipt.
                viewHloder.mLayout.setVisibility(View.VISIBLE);
                viewHloder.state.setText("已发货");
                viewHloder.commit.setText("确认收货");
                break;
            case 8:
                viewHloder.state.setText("已完成");
                break;
            case 9:
                viewHloder.state.setText("已取消");
                break;
            default:
                break;
        }
        //取消订单
        viewHloder.mCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Appending "" converts the numeric id to a String; for example, orderid 1024
                    // becomes "1024".
                    mListener.cancel(dataEntity.orderid + "", position);
                }
            }
        });
        //去付款->已发货显示,确认收货
        viewHloder.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // One button serves two actions, and the status checked here matches the label
                    // set above: status 7 confirms receipt and status 1 pays with the entry's
                    // paytype. Any other status sends nothing.
                    if (dataEntity.status == 7) {
                        mListener.confirmOrder(dataEntity.orderid + "", position);
                    } else {
                        if (dataEntity.status == 1) {
                            mListener.pay(dataEntity.orderid + "", dataEntity.paytype, position);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation and reused through the view's tag.
     */
    class ViewHolder {
        TextView orderNumber;
        TextView time;
        ImageView image;
        Button commit;
        TextView state;
        TextView name;
        TextView price;
        TextView number;
        TextView shop_name;
        TextView tatolPrice;
        Button mCancelOrder;
        RelativeLayout mLayout;
        LinearLayout mLayout_Fast;
        TextView fastNumber;
        TextView fastType;
    }

    /**
     * Callbacks for the row buttons; each receives the order id as a string together with the row
     * position.
     */
    public interface OrderListener {
        //取消订单
        void cancel(String orderId, int position);

        //确认收货
        void confirmOrder(String orderId, int position);

        void pay(String orderId, String payType, int position);
    }
}
