/*
 * Shows dishes (GetSpDishListData entries) with an image, name, price and quantity, and lets the
 * user change each quantity with minus and plus buttons. Each click changes num on the entry
 * object in place and passes the adapter's whole list to the DoListener given at construction. It
 * then calls notifyDataSetChanged, so the visible rows rebind and show the new counts. The
 * listener receives the same list object the adapter was given, with the changed entry inside it.
 */
package com.wellatro.yidiandingcan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.SuperBaseAdapter;
import com.wellatro.yidiandingcan.bean.GetSpDishListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrderBudgetAdapter extends SuperBaseAdapter {
    private Context mC;
    private List<GetSpDishListData.DataEntity> mDataEntities;
    private DoListener mListener;
    private final ImageOptions imageOptions;

    public OrderBudgetAdapter(Context context, List<GetSpDishListData.DataEntity> dataEntities, DoListener listener) {
        this.mC = context;
        this.mDataEntities = dataEntities;
        this.mListener = listener;
        // Built once per adapter: center crop, with the same placeholder while loading and on
        // failure, and no corner rounding.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.morentu1)
                .setFailureDrawableId(R.mipmap.morentu1)
                .build();
    }

    @Override
    public int getCount() {
        return mDataEntities != null && mDataEntities.size() > 0 ? mDataEntities.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHloder = null;
        if (convertView == null) {
            viewHloder = new ViewHolder();
            convertView = View.inflate(mC, R.layout.item_order_budget, null);
            viewHloder.imageView = (ImageView) convertView.findViewById(R.id.item_order_budget_image);
            viewHloder.title = (TextView) convertView.findViewById(R.id.item_order_budget_name);
            viewHloder.number = (TextView) convertView.findViewById(R.id.item_order_budget_number);
            viewHloder.price = (TextView) convertView.findViewById(R.id.item_order_budget_price);
            viewHloder.sub = (ImageButton) convertView.findViewById(R.id.item_order_budget_sub);
            viewHloder.add = (ImageButton) convertView.findViewById(R.id.item_order_budget_add);
            convertView.setTag(viewHloder);
        } else {
            viewHloder = (ViewHolder) convertView.getTag();
        }
        final GetSpDishListData.DataEntity dataEntity = mDataEntities.get(position);
        x.image().bind(viewHloder.imageView, "http://img.example" + dataEntity.small_picture, imageOptions);
        viewHloder.title.setText(dataEntity.name);
        viewHloder.price.setText("￥" + dataEntity.favour_price);
        viewHloder.number.setText("" + dataEntity.num);
        //sub
        viewHloder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check stops at zero: a num of 1 drops to 0, while a num of 0 stays unchanged
                // and triggers no callback or refresh.
                if (dataEntity.num >= 1) {
                    dataEntity.num--;
                    // mListener is called without a null check, so the adapter needs a non-null
                    // listener from its constructor before any button is tapped.
                    mListener.setData(mDataEntities);
                    notifyDataSetChanged();
                }
            }
        });
        //add
        viewHloder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding has no upper limit: each tap raises num by one, reports the list and
                // redraws.
                dataEntity.num++;
                mListener.setData(mDataEntities);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView number;
        TextView price;
        ImageButton sub;
        ImageButton add;
    }

    /**
     * Called with the adapter's whole list, not just the changed entry, after every quantity
     * change.
     */
    public interface DoListener {
        void setData(List<GetSpDishListData.DataEntity> list);
    }
}
